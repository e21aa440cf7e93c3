/*
 * Builds a tab in code: a centred column of a 24 dp icon over a 12 sp title, plus a badge floating
 * at the top. setSelected tints both icon and title with the primary colour or grey, and
 * setUnreadCount shows or hides the badge. The constructor ends by applying the unselected look,
 * and BottomBar later sets the real state.
 */
package com.briverex.management.widget.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briverex.management.R;

/**
 * One tab of the BottomBar: an icon over a title, tinted in the app colour when selected, with a
 * red badge for an unread count.
 */
public class BottomBarTab extends FrameLayout {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mBadge;
    /**
     * Read from R.color.colorPrimary when the tab is created.
     */
    private int mSelectedColor;
    private int mUnselectedColor = Color.parseColor("#999999");

    public BottomBarTab(Context context, int icon, String title) {
        super(context);
        mSelectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mIcon.setImageResource(icon);
        // The icon is fixed at 24 × 24 dp whatever the drawable's own size is.
        content.addView(mIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        mTitle = new TextView(context);
        mTitle.setText(title);
        mTitle.setTextSize(12);
        content.addView(mTitle);
        // The column fills the tab and is centred, so the icon and title sit in the middle.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mBadge = new TextView(context);
        mBadge.setTextColor(Color.WHITE);
        mBadge.setTextSize(10);
        mBadge.setGravity(Gravity.CENTER);
        // At least 16 dp wide and 16 dp high with corners of 8 dp, so one digit shows as a circle
        // and longer text as a pill.
        mBadge.setMinWidth(dp(16));
        mBadge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(Color.RED);
        badgeBg.setCornerRadius(dp(8));
        mBadge.setBackground(badgeBg);
        // Hidden until setUnreadCount gets a positive number.
        mBadge.setVisibility(GONE);
        // Starts horizontally centred at the top; the 22 dp left margin shifts it right, towards
        // the icon's upper right corner, and 2 dp down.
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        badgeParams.leftMargin = dp(22);
        badgeParams.topMargin = dp(2);
        addView(mBadge, badgeParams);
        // Must come after mIcon and mTitle exist, since the overridden setSelected tints them.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call keeps the view's selected state, which drawable state lists also read.
        super.setSelected(selected);
        // The same colour tints the icon and the title, so both change together.
        int color = selected ? mSelectedColor : mUnselectedColor;
        mIcon.setColorFilter(color);
        mTitle.setTextColor(color);
    }

    /**
     * Shows the count in the badge, "99+" above 99; 0 or less hides it.
     */
    public void setUnreadCount(int num) {
        if (num <= 0) {
            mBadge.setVisibility(GONE);
        } else {
            // Example: 5 shows "5", and 150 shows "99+".
            mBadge.setText(num > 99 ? "99+" : String.valueOf(num));
            mBadge.setVisibility(VISIBLE);
        }
    }

    /**
     * dp to px by the screen density, truncating; 22 dp at density 2 gives 44 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
