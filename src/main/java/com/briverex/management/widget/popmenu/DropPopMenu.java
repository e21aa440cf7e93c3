/*
 * Builds a popup menu in code: a vertical layout holding a right-aligned upward triangle above a
 * ListView, wrapped in a focusable PopupWindow 150 dp wide. Callers set the rows with setMenuList
 * and the look with the setters, then call show(anchor). Each setter that changes the look or the
 * rows notifies the adapter, which rebuilds the rows from mMenuList, mIsShowIcon and
 * mItemTextColor. A row tap first dismisses the popup, then hands the listener the tapped MenuItem
 * taken from the current list.
 */
package com.briverex.management.widget.popmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A drop-down menu shown under an anchor view (a title bar button): a small triangle pointing at
 * the anchor above a list of icon + title rows. A tap on a row reports it and closes the menu.
 */
public class DropPopMenu {

    /**
     * Gets the ListView's click arguments plus the MenuItem at that position; id is that item's
     * own id, as the adapter's getItemId returns it.
     */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem menuItem);
    }

    private Context mContext;
    private PopupWindow mPopupWindow;
    private ListView mListView;
    private TriangleView mTriangleView;
    /**
     * setMenuList replaces this reference instead of copying the list, and the adapter and the
     * click handler both index into whichever list is held now.
     */
    private ArrayList<MenuItem> mMenuList = new ArrayList<>();
    private int mItemTextColor = Color.BLACK;
    private boolean mIsShowIcon;
    private OnItemClickListener mOnItemClickListener;

    public DropPopMenu(Context context) {
        mContext = context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mTriangleView = new TriangleView(context);
        LinearLayout.LayoutParams triangleParams = new LinearLayout.LayoutParams(dp(16), dp(8));
        triangleParams.gravity = Gravity.END;
        triangleParams.rightMargin = dp(12);
        content.addView(mTriangleView, triangleParams);
        mListView = new ListView(context);
        mListView.setDivider(new ColorDrawable(Color.parseColor("#E5E5E5")));
        mListView.setDividerHeight(1);
        // mAdapter is declared further down, but as an instance field initializer it is already
        // set before this constructor body runs.
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the callback runs, so a listener that opens
                // another screen does not leave this menu showing.
                mPopupWindow.dismiss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id, mMenuList.get(position));
                }
            }
        });
        content.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The final true makes the window focusable; with the background and outside touch set
        // just below, a tap outside the menu or the back key closes it.
        mPopupWindow = new PopupWindow(content, dp(150), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    public void setTriangleIndicatorViewColor(int color) {
        // Recolours only the triangle; the list's background is set separately through
        // setBackgroundResource.
        mTriangleView.mPaint.setColor(color);
        mTriangleView.invalidate();
    }

    public void setBackgroundResource(int resId) {
        mListView.setBackgroundResource(resId);
    }

    public void setItemTextColor(int color) {
        mItemTextColor = color;
        mAdapter.notifyDataSetChanged();
    }

    public void setIsShowIcon(boolean isShowIcon) {
        mIsShowIcon = isShowIcon;
        mAdapter.notifyDataSetChanged();
    }

    public void setMenuList(ArrayList<MenuItem> menuList) {
        mMenuList = menuList;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Opens the menu under the anchor, its right edge lined up with the anchor's right edge.
     */
    public void show(View anchor) {
        // PopupWindow.getWidth is the fixed 150 dp given in the constructor, so the x offset
        // shifts the menu left: a 48 px anchor with a 300 px menu gives 48 - 300 = -252.
        mPopupWindow.showAsDropDown(anchor, anchor.getWidth() - mPopupWindow.getWidth(), 0);
    }

    /**
     * Reads mMenuList, mIsShowIcon and mItemTextColor live, so it shows whatever they hold at the
     * last notifyDataSetChanged.
     */
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mMenuList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMenuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The ListView passes this value as the id argument of a click.
            return mMenuList.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built on every call and convertView is not reused, so each row reflects
            // the current icon and colour settings.
            LinearLayout row = new LinearLayout(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(14), dp(12), dp(14), dp(12));
            MenuItem item = mMenuList.get(position);
            if (mIsShowIcon) {
                ImageView icon = new ImageView(mContext);
                icon.setImageResource(item.getIconResId());
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(20), dp(20));
                iconParams.rightMargin = dp(10);
                row.addView(icon, iconParams);
            }
            TextView title = new TextView(mContext);
            title.setText(item.getTitle());
            title.setTextColor(mItemTextColor);
            title.setTextSize(15);
            row.addView(title);
            return row;
        }
    };

    private int dp(int value) {
        // Truncates toward zero: at density 2.75, dp(16) is 44 and dp(150) is 412, from 412.5.
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    /**
     * The small triangle between the anchor and the list.
     */
    private static class TriangleView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        TriangleView(Context context) {
            super(context);
            mPaint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The path is rebuilt on each draw from the current size, with the apex at the top
            // centre and the base along the bottom, so the triangle points up at the anchor.
            mPath.reset();
            mPath.moveTo(getWidth() / 2f, 0);
            mPath.lineTo(getWidth(), getHeight());
            mPath.lineTo(0, getHeight());
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
