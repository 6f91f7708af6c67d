package com.fensazo.easyaccounting.activity;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.fensazo.easyaccounting.utils.SpUtils;
import com.ky.jz.fy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pattern lock shown at start (lock type 2): the user draws over a 3 x 3 grid of points, and a
 * pattern equal to the stored one opens MainActivity. A pattern is the points' numbers 1 to 9 in
 * the order they were touched, e.g. "1235789".
 */
public class GesturePasswordActivity extends BaseActivity {
    /** The app preference holding the pattern; "" when none is set. */
    private static final String GESTURE_PASSWORD = "gesture_password";
    /**
     * Shorter patterns are rejected without being compared.
     */
    private static final int MIN_POINTS = 4;

    private final List<View> points = new ArrayList<>();
    private final StringBuilder pattern = new StringBuilder();
    private TextView messageView;
    private String password;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gesture_password);
        password = SpUtils.getInstance(this).getString(GESTURE_PASSWORD);
        // A lock without a pattern has nothing to compare with.
        if (TextUtils.isEmpty(password)) {
            unlock();
            return;
        }
        messageView = findViewById(R.id.gp_message);
        GridLayout grid = findViewById(R.id.gp_grid);
        // Each point is a 56 dp square with a 20 dp margin on every side.
        int size = dp(56);
        int margin = dp(20);
        // Point i gets the number i + 1, in the order the points are added to the grid.
        for (int i = 0; i < 9; i++) {
            View point = new View(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(point, params);
            points.add(point);
        }
        clearPattern();
        // Touch coordinates are relative to the grid, the same frame as the points' left, top,
        // right and bottom.
        grid.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Every new touch starts a fresh pattern.
                    clearPattern();
                    touchPointAt(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchPointAt(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    checkPattern();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    clearPattern();
                    break;
            }
            // Returning true on ACTION_DOWN is what keeps the MOVE and UP events of the stroke
            // coming.
            return true;
        });
    }

    /** Adds the point under (x, y), in the grid's coordinates, unless it is already in the pattern. */
    private void touchPointAt(float x, float y) {
        for (int i = 0; i < points.size(); i++) {
            View point = points.get(i);
            char number = (char) ('1' + i);
            // Edges count as inside. A point already in the pattern is skipped, so each number
            // appears at most once. Points the finger passes between are not added.
            if (x >= point.getLeft() && x <= point.getRight() && y >= point.getTop() && y <= point.getBottom()
                    && pattern.indexOf(String.valueOf(number)) < 0) {
                pattern.append(number);
                point.setBackgroundColor(ContextCompat.getColor(this, R.color.accent));
            }
        }
    }

    private void checkPattern() {
        // For example, "123" has 3 points, fewer than 4, and is rejected.
        if (pattern.length() < MIN_POINTS) {
            messageView.setText("至少连接" + MIN_POINTS + "个点，请重试");
        } else if (password.equals(pattern.toString())) {
            unlock();
            // Returning here skips clearing, since the screen is leaving.
            return;
        } else {
            messageView.setText("图案错误，请重试");
        }
        clearPattern();
    }

    private void clearPattern() {
        pattern.setLength(0);
        for (View point : points) {
            point.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
        }
    }

    private int dp(int value) {
        // At density 2.0, dp(56) gives 112 pixels.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void unlock() {
        startActivity(MainActivity.class);
        finish();
    }
}
