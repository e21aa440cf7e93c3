/*
 * Builds a title bar in code: a 48 dp RelativeLayout row holding a left group with a drawn back
 * arrow, a right group with a text view and an image button, and a centred single-line title,
 * followed by a 1 px divider. The back arrow is the only control wired here; it passes position 2
 * and the current title text to OnTitleBarListener. setLeftType and setRightType choose which side
 * controls show, and the getters hand the inner views to callers for text, images and click
 * handlers.
 */
package com.briverex.management.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar on top of every screen (activity_base): a back button on the left, the title in
 * the centre, a text or an image button on the right, and a line under it. The back button reports
 * position 2 to the listener, which BaseActivity takes as back.
 */
public class CommonTitleBar extends LinearLayout {

    /**
     * position tells which control was clicked; title is the centre text at the time of the click.
     */
    public interface OnTitleBarListener {
        void onTitleClick(View v, int position, String title);
    }

    private RelativeLayout mTitleView;
    private LinearLayout mLeftLayout;
    private ImageButton mLeftImageButton;
    private TextView mCenterTextView;
    private TextView mRightTextView;
    private ImageButton mRightImageButton;
    private View mBottomLine;
    private OnTitleBarListener mListener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A background given by XML attributes is kept, and white is used only when there is none.
        if (getBackground() == null) setBackgroundColor(Color.WHITE);

        mTitleView = new RelativeLayout(context);
        // The bar's height is fixed at 48 dp; the divider added at the end sits below it.
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        mLeftLayout = new LinearLayout(context);
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mTitleView.addView(mLeftLayout, leftParams);
        mLeftImageButton = new ImageButton(context);
        mLeftImageButton.setBackgroundColor(Color.TRANSPARENT);
        mLeftImageButton.setImageDrawable(backArrow());
        mLeftImageButton.setContentDescription("返回");
        mLeftImageButton.setPadding(dp(14), 0, dp(14), 0);
        mLeftImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The title is read at click time, so the listener gets the latest title text.
                    mListener.onTitleClick(v, 2, mCenterTextView.getText().toString());
                }
            }
        });
        mLeftLayout.addView(mLeftImageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        LinearLayout rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mTitleView.addView(rightLayout, rightParams);
        mRightTextView = new TextView(context);
        mRightTextView.setTextColor(Color.parseColor("#333333"));
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightTextView.setGravity(Gravity.CENTER);
        mRightTextView.setPadding(dp(14), 0, dp(14), 0);
        rightLayout.addView(mRightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mRightImageButton = new ImageButton(context);
        mRightImageButton.setBackgroundColor(Color.TRANSPARENT);
        mRightImageButton.setPadding(dp(14), 0, dp(14), 0);
        // The image button starts hidden, so until setRightType is called the right side shows
        // only the text view, as with type 1.
        mRightImageButton.setVisibility(GONE);
        rightLayout.addView(mRightImageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mCenterTextView = new TextView(context);
        mCenterTextView.setTextColor(Color.parseColor("#333333"));
        mCenterTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterTextView.setSingleLine(true);
        // One line, at most 220 dp wide and cut with an ellipsis, which limits how far a long
        // title spreads toward the side controls.
        mCenterTextView.setMaxWidth(dp(220));
        mCenterTextView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added last, so it is drawn above the side groups where they overlap.
        mTitleView.addView(mCenterTextView, centerParams);

        mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(mBottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * A "<" arrow drawn in code for the back button.
     */
    private ShapeDrawable backArrow() {
        Path path = new Path();
        path.moveTo(15, 4);
        path.lineTo(7, 12);
        path.lineTo(15, 20);
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 24, 24));
        arrow.getPaint().setColor(Color.parseColor("#333333"));
        arrow.getPaint().setStyle(Paint.Style.STROKE);
        arrow.getPaint().setStrokeWidth(2);
        arrow.getPaint().setAntiAlias(true);
        arrow.setIntrinsicWidth(dp(24));
        arrow.setIntrinsicHeight(dp(24));
        return arrow;
    }

    public void setListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    /**
     * 0 hides the left side (no back button); any other value shows it.
     */
    public void setLeftType(int leftType) {
        // Hides the whole group, including any views added with setLeftView.
        mLeftLayout.setVisibility(leftType == 0 ? GONE : VISIBLE);
    }

    /**
     * Puts a custom view on the left, after the back button.
     */
    public void setLeftView(View view) {
        // Each call appends another view and removes nothing added earlier.
        mLeftLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 0 hides the right side, 1 shows the right text, 2 the right image button.
     */
    public void setRightType(int rightType) {
        // Any value other than 1 or 2 hides both, which is how 0 hides the right side.
        mRightTextView.setVisibility(rightType == 1 ? VISIBLE : GONE);
        mRightImageButton.setVisibility(rightType == 2 ? VISIBLE : GONE);
    }

    /**
     * Switches the status bar icons between dark and light (light icons over a dark bar).
     */
    public void toggleStatusBarMode() {
        // Does nothing when the view's context is not the Activity itself, for example when it is
        // a wrapper around it.
        if (!(getContext() instanceof Activity)) return;
        View decor = ((Activity) getContext()).getWindow().getDecorView();
        // XOR flips only the light-status-bar flag and keeps the other flags, so a second call
        // restores the first state.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public View getTitleView() {
        return mTitleView;
    }

    public ImageButton getLeftImageButton() {
        return mLeftImageButton;
    }

    public TextView getCenterTextView() {
        return mCenterTextView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public ImageButton getRightImageButton() {
        return mRightImageButton;
    }

    public View getBottomLine() {
        return mBottomLine;
    }

    private int dp(int value) {
        // Truncates: dp(48) at density 1.5 is 72, and dp(14) at density 2.75 is 38, from 38.5.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
