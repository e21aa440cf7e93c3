/*
 * Wraps a ViewPager with a centred row of dots near the bottom. setPages installs an adapter that
 * makes a fresh Holder from the creator for each page and fills it with that page's item.
 * setPageIndicator then builds one dot per item and takes the two dot drawables, so it must follow
 * setPages to get the right count. A page listener and setcurrentitem both route through
 * updateIndicator, which paints the current dot as selected and all others as unselected.
 */
package com.briverex.management.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.briverex.management.widget.banner.holder.CBViewHolderCreator;
import com.briverex.management.widget.banner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable row of pages (banner, full-screen images) with a row of indicator dots at the bottom
 * that marks the page shown.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /**
     * Added first, so the indicator added later draws on top of the pages.
     */
    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    private List<ImageView> mDots = new ArrayList<>();
    /**
     * Index 0 is the unselected dot drawable and index 1 the selected one; null until
     * setPageIndicator is called.
     */
    private int[] mIndicatorRes;
    /**
     * Read by both the adapter and setPageIndicator; replaced by each setPages call.
     */
    private List<T> mDatas = new ArrayList<>();

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(mIndicator, lp);
        // Keeps the dots in step when the user swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * The creator's raw type makes createHolder return an unchecked Holder, hence the cast warning
     * suppressed below.
     */
    public ConvenientBanner<T> setPages(final CBViewHolderCreator holderCreator, List<T> datas) {
        // A null list becomes an empty one, so the adapter and dot loop never see null; any other
        // list is held as given.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the field rather than the argument, so the count follows the list last
                // passed to setPages.
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view, as instantiateItem returns it.
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                // A new holder and view per instantiation; views are never reused, only added and
                // removed.
                Holder<T> holder = holderCreator.createHolder();
                View view = holder.createView(container.getContext());
                // The view must exist before UpdateUI fills it; the holder keeps it between these
                // two calls.
                holder.UpdateUI(container.getContext(), position, mDatas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem returned for this page.
                container.removeView((View) object);
            }
        });
        return this;
    }

    /**
     * @param pageIndicatorId {unselected dot, selected dot} drawables
     */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
        mIndicatorRes = pageIndicatorId;
        mIndicator.removeAllViews();
        mDots.clear();
        // The dot count comes from mDatas at this moment; pages set later do not add dots.
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            mIndicator.addView(dot);
            mDots.add(dot);
        }
        // Marks the page already shown, which is page 0 right after setPages.
        updateIndicator(mViewPager.getCurrentItem());
        return this;
    }

    /**
     * Jumps without animation.
     */
    public void setcurrentitem(int index) {
        mViewPager.setCurrentItem(index, false);
        // Updating here as well covers a jump to the page already shown, where no page-change
        // event fires.
        updateIndicator(mViewPager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        // Before setPageIndicator there are no drawables and no dots, so nothing is painted.
        if (mIndicatorRes == null) return;
        for (int i = 0; i < mDots.size(); i++) {
            // Example: with 3 dots and position 1, dot 1 gets mIndicatorRes[1] and dots 0 and 2
            // get mIndicatorRes[0].
            mDots.get(i).setImageResource(i == position ? mIndicatorRes[1] : mIndicatorRes[0]);
        }
    }

    /**
     * Converts dp to px by the screen density, truncating: 10 dp at density 2.75 gives 27 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
