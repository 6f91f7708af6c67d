/*
 * Lets the user enter a bill and stores it locally. initView() sets the layout, looks up the three
 * inputs and wires the return and save buttons, each of which plays the click sound first. save()
 * checks the input in order (amount present, amount positive, a current book from AccountSession)
 * and stops at the first failure with a toast. It then builds a WritePenBeanEA from the inputs and
 * fixed defaults, saves it and closes the screen.
 */
package com.fensazo.easyaccounting.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.fensazo.easyaccounting.bean.WritePenBeanEA;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.ky.jz.fy.R;

import java.util.Date;

/**
 * Records one bill (amount, expense or income, note) in the current book. It is saved as not yet
 * uploaded (status 1), for SynchronizeService to send.
 */
public class WriteNoteActivity extends BaseActivity {
    private EditText amountInput;
    private RadioGroup typeGroup;
    private EditText noteInput;

    @Override
    protected void initView() {
        // The layout must be set before the findViewById calls below, otherwise they find nothing.
        setContentView(R.layout.activity_write_note);
        amountInput = findViewById(R.id.wn_amount);
        typeGroup = findViewById(R.id.wn_type);
        noteInput = findViewById(R.id.wn_note);
        findViewById(R.id.wn_iv_return).setOnClickListener(v -> {
            ActivityHelper.getInstance(this).playClickSound();
            finish();
        });
        findViewById(R.id.wn_save).setOnClickListener(v -> {
            ActivityHelper.getInstance(this).playClickSound();
            save();
        });
    }

    /**
     * Nothing is written unless all three checks pass, and each failure leaves the screen open
     * with the input intact.
     */
    private void save() {
        String amountText = amountInput.getText().toString().trim();
        if (TextUtils.isEmpty(amountText)) {
            showToast("请输入金额");
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // Written as !(amount > 0) so that NaN, which Double.parseDouble accepts, is rejected as
        // well: NaN > 0 is false. For example, "12.5" passes and "0.00" does not.
        if (!(amount > 0)) {
            showToast("请输入正确的金额");
            return;
        }
        AccountSession session = AccountSession.getInstance();
        String bookId = session.getCurrentBookId();
        if (TextUtils.isEmpty(bookId)) {
            showToast("还没有账本，请联网后重试");
            return;
        }

        // One clock reading feeds both the timestamp and the date, so the two always describe the
        // same instant.
        long now = System.currentTimeMillis();
        WritePenBeanEA bill = new WritePenBeanEA();
        bill.setWp_timestamp(now);
        bill.setWp_data(new Date(now));
        bill.setWp_amount_money(amount);
        // Income is 1 only when wn_income is the checked button; any other choice, including no
        // selection (-1), saves an expense (0).
        bill.setWp_type(typeGroup.getCheckedRadioButtonId() == R.id.wn_income ? 1 : 0);
        // Category and account are fixed values, since this screen has no input for them.
        bill.setWp_source_use("其他");
        bill.setWp_saccount_type("现金");
        bill.setWp_remarks(noteInput.getText().toString().trim());
        bill.setWp_book_id(bookId);
        // Before login a bill belongs to the device, as SynchronizeService stores fetched bills.
        bill.setWp_user_id(session.getUserId() == 0 ? SpUtil.getInstance().getString("appid") : session.getUserId() + "");
        bill.setUser_id(session.getUserId());
        // Status 1 marks the row as new and not yet on the server.
        bill.setWp_synchronization_status(1);
        bill.save();
        showToast("记账成功");
        finish();
    }
}
