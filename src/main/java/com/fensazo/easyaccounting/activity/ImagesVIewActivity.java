/*
 * Full-screen image viewer that pages through images passed in the intent. initView binds the
 * views, registers the page listener, then loads data, so the listener is in place before the
 * first page is set. The "datas" extra is a JSON list parsed into ImageBean objects, and "pos"
 * picks the starting image. The pager label shows "current/total" and follows each page change.
 */
package com.fensazo.easyaccounting.activity;

import com.bookkeeping.base.adapter.ImagePagerAdapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.beans.ImageBean;
import com.gtdev5.geetolsdk.mylibrary.util.JsonUtils;
import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.fensazo.easyaccounting.widget.MutipleTouchViewPager;
import com.ky.jz.fy.R;

import java.io.File;
import java.util.List;

/**
 * Function:图片大图展示page
 */


public class ImagesVIewActivity extends BaseActivity
{

    private ImagePagerAdapter adapter;
    private List<ImageBean> imageBeans;
    /**
     * Start index taken from the "pos" extra; defaults to 0 when absent.
     */
    private int position = 0;
    @BindView(R.id.vp_images)
    MutipleTouchViewPager vpImages;
    @BindView(R.id.tv_image_page)
    TextView tvImagePage;
    @BindView(R.id.siv_name)
    TextView sivName;
    @BindView(R.id.siv_return)
    ImageView sivReturn;
    @BindView(R.id.siv_title)
    RelativeLayout sivTitle;


    @OnClick(R.id.siv_return)
    public void onViewClicked()
    {
        // Plays the click sound before closing.
        ActivityHelper.getInstance(this).playClickSound();
        finish();
    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.su_activity_images_view);
        ButterKnife.bind(this);
        initPageListener();
        initData();
    }

    protected void initPageListener()
    {
        vpImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int pos)
            {
                // Converts the zero-based page to a one-based label, e.g. page 2 of 5 shows "3/5".
                tvImagePage.setText((pos + 1) + File.separator + adapter.getImageCount());
            }
        });

    }

    protected void initData()
    {

        position = getIntent().getIntExtra("pos", 0);
        imageBeans = JsonUtils.toList(getIntent().getStringExtra("datas"), ImageBean.class);
        // A missing, unparsable or empty "datas" list shows "参数错误" and closes the viewer without
        // setting an adapter.
        if (imageBeans == null || imageBeans.size() < 1)
        {

            showToast("参数错误");

            finish();
            return;
        }

        // The label starts at "1/total". When the start index is not 0, setCurrentItem changes the
        // page and the listener registered earlier rewrites the label.
        tvImagePage.setText(1 + File.separator + imageBeans.size());
        adapter = new ImagePagerAdapter(ImagesVIewActivity.this, imageBeans);
        // The adapter can close the viewer itself through this callback.
        adapter.setOnCloseListener(() -> finish());
        vpImages.setAdapter(adapter);
        // A start index at or beyond the list size falls back to the first image, e.g. pos 7 with
        // 5 images opens image 1.
        int current = position < imageBeans.size() ? position : 0;
        vpImages.setCurrentItem(current);
    }


}
