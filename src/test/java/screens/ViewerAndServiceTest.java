/*
 * Drives two screens under Robolectric: the image viewer, started with a JSON list of image
 * entries and a start position, and the service-request adapter bound into a bare RecyclerView.
 * The first test checks the pager position and page counter, then that an empty list ends the
 * screen with a toast. The second checks the state label each row shows for its status code.
 */
package screens;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fensazo.easyaccounting.activity.ImagesVIewActivity;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceItemBean;
import com.gtdev5.geetolsdk.mylibrary.util.JsonUtils;
import com.ky.jz.fy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.book.adapter.ServiceItemAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The image viewer and the service-request rows. */
public class ViewerAndServiceTest extends Screens {
    /** Opens on the "pos" image with its counter; an empty "datas" is refused and the screen closes. */
    @Test
    public void viewerOpensAtPosAndRefusesEmptyData() {
        // The list has two entries, so position 1 is the second and last image, and the counter is
        // expected to read "2/2", the one-based position over the count.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImagesVIewActivity.class)
                .putExtra("datas", "[{\"url\":\"a.png\"},{\"url\":\"b.png\"}]").putExtra("pos", 1);
        // setup() runs the activity through create, start and resume, so the pager is filled
        // before the checks read it.
        ImagesVIewActivity v = Robolectric.buildActivity(ImagesVIewActivity.class, i).setup().get();
        idle();
        assertEquals(1, ((ViewPager) v.findViewById(R.id.vp_images)).getCurrentItem());
        assertEquals("2/2", text(v, R.id.tv_image_page));

        // The same intent is reused with only "datas" replaced by an empty array, and "pos" still
        // 1.
        ImagesVIewActivity bad = Robolectric.buildActivity(ImagesVIewActivity.class, i.putExtra("datas", "[]")).setup().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());
    }

    /** Rows of status 0, 2 and 99 read 待回复, 已回复, 已解决. */
    @Test
    public void serviceRowsShowTheirState() {
        List<ServiceItemBean> items = JsonUtils.toList("[{\"status\":0},{\"status\":2},{\"status\":99}]", ServiceItemBean.class);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout manager is set before the adapter because a RecyclerView with no layout
        // manager lays out no children, and the child count would stay 0.
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(new ServiceItemAdapter(items));
        a.setContentView(rv);
        // Rows are attached only after a layout pass on the main looper, so until() runs the
        // looper until all three exist, failing after 10 s.
        until(() -> rv.getChildCount() == 3);
        assertEquals(List.of("待回复", "已回复", "已解决"),
                List.of(text(rv.getChildAt(0), R.id.tv_state), text(rv.getChildAt(1), R.id.tv_state), text(rv.getChildAt(2), R.id.tv_state)));
    }
}
