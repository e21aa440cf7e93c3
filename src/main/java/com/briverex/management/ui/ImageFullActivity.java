/*
 * Shows a swipeable full-screen gallery: the "imgs" string list from the intent becomes the
 * banner's pages, and the pager starts at the "page" index (default 0). Each page is an ImageView
 * that Glide fills from that page's string. The title bar is turned black with its title and
 * bottom line hidden, and a close view finishes the activity.
 */
package com.briverex.management.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.widget.banner.ConvenientBanner;
import com.briverex.management.widget.banner.holder.CBViewHolderCreator;
import com.briverex.management.widget.banner.holder.Holder;

public class ImageFullActivity extends BaseActivity {

    private ConvenientBanner mGuideViewpager;

    @Override
    public void initView() {
        mTitlebar.getTitleView().setVisibility(View.GONE);
        mTitlebar.setBackgroundColor(Color.BLACK);
        mTitlebar.toggleStatusBarMode();
        mTitlebar.getBottomLine().setVisibility(View.GONE);
        mGuideViewpager = findViewById(R.id.guide_viewpager);

        findViewById(R.id.text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void initData() {
        mGuideViewpager.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                },getIntent().getStringArrayListExtra("imgs"))
                .setPageIndicator(new int[]{R.drawable.img_circle_point_uncheck, R.drawable.img_circle_point_checked});

        // The starting index comes from the caller and is passed to the banner without a range
        // check against the list size.
        mGuideViewpager.setcurrentitem(getIntent().getIntExtra("page",0));
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_full_img;
    }

    /**
     * createView must run before UpdateUI, because UpdateUI loads into the imageView field that
     * createView sets. A holder therefore serves one view at a time.
     */
    class LocalImageHolderView implements Holder<String> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            // CENTER_INSIDE shrinks large images to fit whole, without cropping, and leaves small
            // ones at their own size.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            Glide.with(ImageFullActivity.this).load(data).into(imageView);
        }
    }
}
