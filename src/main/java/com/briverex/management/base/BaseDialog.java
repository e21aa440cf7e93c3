/*
 * Generic dialog on a fixed layout with a top area for title and message, a content area, and a
 * bottom bar of up to three buttons. The static getDialog factories create a new instance, store
 * it in a shared static field, then decide visibility: the top area shows unless the title is -1
 * and the message null, and the bottom bar shows only if some button has both text and listener.
 * Each button setter stores its listener, and onClick forwards presses to it with the dialog and
 * an index. setDialogContentView swaps the content area for a custom layout, directly or through
 * the factories taking a contentID.
 */
package com.briverex.management.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briverex.management.R;
import com.briverex.management.widget.HandyTextView;

/****
 * Dialog基类 子布局使用的是线性布局
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    /**
     * Shared by every instance: each getDialog factory overwrites it with the dialog it builds, so
     * it refers to the most recently created one.
     */
    private static BaseDialog mBaseDialog;

    private Context mContext;

    private LinearLayout mLayoutRoot;

    private LinearLayout mLayoutTop;

    private LinearLayout mLayoutTitle;
    private HandyTextView mHtvTitle;

    private LinearLayout mLayoutContent;
    private HandyTextView mHtvMessage;

    private LinearLayout mLayoutBottom;
    private TextView mBtnButton1;
    private TextView mBtnButton2;
    private TextView mBtnButton3;

    private View dividerViewOne;//按钮之间分割线
    private View dividerViewTwo;//按钮之间分割线
    private View view_bottom_dividerLine;

    /**
     * Free integer tag for callers, 0 until setID is called; the dialog itself only stores and
     * returns it.
     */
    private int mID;  //自定义一个id
    private DialogInterface.OnClickListener mOnClickListener1;
    private DialogInterface.OnClickListener mOnClickListener2;
    private DialogInterface.OnClickListener mOnClickListener3;

    public BaseDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);

        mContext = context;
        // The layout must be set before initViews, whose lookups would otherwise return null;
        // initEvents in turn needs the buttons already found.
        setContentView(R.layout.common_dialog_generic);

        initViews();
        initEvents();

        // The back key dismisses the dialog but a touch outside does not; the factories set the
        // same values again.
        setCancelable(true);
        setCanceledOnTouchOutside(false);//是否点击空白地方，窗口消失
    }

    private void initViews() {
        mLayoutRoot = findViewById(R.id.dialog_generic_layout_root);
        mLayoutTop = findViewById(R.id.dialog_generic_layout_top);
        mLayoutTitle = findViewById(R.id.dialog_generic_layout_title);
        mHtvTitle = findViewById(R.id.dialog_generic_htv_title);

        mLayoutContent = findViewById(R.id.dialog_generic_layout_content);
        mHtvMessage = findViewById(R.id.dialog_generic_htv_message);

        mLayoutBottom = findViewById(R.id.dialog_generic_layout_bottom);
        mBtnButton1 = findViewById(R.id.dialog_generic_btn_button1);
        mBtnButton2 = findViewById(R.id.dialog_generic_btn_button2);
        mBtnButton3 = findViewById(R.id.dialog_generic_btn_button3);
        dividerViewOne = findViewById(R.id.divider_view_one);
        dividerViewTwo = findViewById(R.id.divider_view_two);
        view_bottom_dividerLine = findViewById(R.id.view_bottom_dividerLine);
        mLayoutRoot.setVisibility(View.VISIBLE);
    }

    private void initEvents() {
        mBtnButton1.setOnClickListener(this);
        mBtnButton2.setOnClickListener(this);
        mBtnButton3.setOnClickListener(this);
    }

    /*****************
     * 设置Dialog内容
     * ***************/
    public View setDialogContentView(int layoutResID) {
        // Inflated without a parent, so the view is added with default LinearLayout parameters;
        // any earlier children of the content area, including whatever the layout placed there,
        // are removed first.
        View v = LayoutInflater.from(mContext).inflate(layoutResID, null);
        if (mLayoutContent.getChildCount() > 0) {
            mLayoutContent.removeAllViews();
        }
        mLayoutContent.addView(v);

        // This dialog becomes the view's click listener, but onClick only acts on the three button
        // ids, so clicks on the view itself fall to the default case.
        v.setOnClickListener(this);
        return v;
    }

    public void setDialogContentView(final int layoutResID, LinearLayout.LayoutParams lpl) {
        // Same replacement as above but with caller-supplied layout parameters, no click listener,
        // and no view returned.
        View v = LayoutInflater.from(mContext).inflate(layoutResID, null);
        if (mLayoutContent.getChildCount() > 0) {
            mLayoutContent.removeAllViews();
        }
        mLayoutContent.addView(v, lpl);
    }

    public void removeAllViews() {
        if (mLayoutContent.getChildCount() > 0) {
            mLayoutContent.removeAllViews();
        }
    }


    /*****************
     * create dialog *
     * ***************/
    public static BaseDialog getDialog(Context context, int title, CharSequence message) {
        // Title and message only: every button text and listener is null, so buttonIsExist hides
        // the bottom bar and the back key is left as the user's way to close it.
        BaseDialog dialog = getDialog(context, title, message,
                null, null, null, null, null, null);
        return dialog;
    }

    public static BaseDialog getDialog(Context context, int title, int message, int button1Text,
                                       DialogInterface.OnClickListener listener) {
        // The int message and button text are string resource ids resolved with getString, while
        // title stays an id; only the first button is set up.
        BaseDialog dialog = getDialog(context, title, context.getString(message), context.getString(button1Text), listener,
                null, null, null, null);
        return dialog;
    }

    public static BaseDialog getDialog(Context context, int title, int message, int button1Text,
                                       DialogInterface.OnClickListener listener, int contentID) {
        // As above, but the content area is replaced by the contentID layout before title and
        // message are applied.
        BaseDialog dialog = getDialog(context, title, context.getString(message), context.getString(button1Text), listener,
                null, null, null, null, contentID);
        return dialog;
    }

    public static BaseDialog getDialog(Context context, int title, CharSequence message, CharSequence button1Text,
                                       DialogInterface.OnClickListener listener1, CharSequence button2Text, DialogInterface.OnClickListener listener2) {
        BaseDialog dialog = getDialog(context, title, message,
                button1Text, listener1, button2Text, listener2, null, null);
        return dialog;
    }

    public static BaseDialog getDialog(Context context, int title, int message, int button1Text,
                                       DialogInterface.OnClickListener listener1, int button2Text, DialogInterface.OnClickListener listener2) {
        BaseDialog dialog = getDialog(context, title, context.getString(message), context.getString(button1Text), listener1,
                context.getString(button2Text), listener2, null, null);
        return dialog;
    }


    public static BaseDialog getDialog(Context context, int title, CharSequence message, CharSequence button1Text,
                                       DialogInterface.OnClickListener listener1, CharSequence button2Text, DialogInterface.OnClickListener listener2,
                                       CharSequence button3Text, DialogInterface.OnClickListener listener3) {
        // A fresh dialog is built on every call and also stored in the static field.
        mBaseDialog = new BaseDialog(context);

        // 标题和内容
        boolean titleAndMessageIsExist = mBaseDialog.titleAndMessageIsExist(title, message);
        if (titleAndMessageIsExist == true) {
            // A title of -1 means none; Dialog.setTitle(int) resolves the resource id and passes
            // the text on to the CharSequence override below.
            if (title != -1) {
                mBaseDialog.setTitle(title);
            }
            // Example: title set, message null. The top area stays visible, and turning null into
            // an empty string keeps the content area shown with no text, whereas setMessage(null)
            // would hide it.
            if (message == null) {
                message = "";
            }
            mBaseDialog.setMessage(message);
        }

        // 按钮
        boolean buttonIsExist = mBaseDialog.buttonIsExist(button1Text, listener1, button2Text, listener2, button3Text, listener3);
        if (buttonIsExist == true) {
            // Once any button is complete all three setters run, and each hides its own button
            // unless it has both text and listener; text for button 2 without a listener leaves it
            // hidden.
            mBaseDialog.setButton1(button1Text, listener1);
            mBaseDialog.setButton2(button2Text, listener2);
            mBaseDialog.setButton3(button3Text, listener3);
        }

        mBaseDialog.setCancelable(true);
        mBaseDialog.setCanceledOnTouchOutside(false);//是否点击空白地方，窗口消失

        return mBaseDialog;
    }

    // 自定义布局创建dialog
    public static BaseDialog getDialog(Context context, int title, CharSequence message, CharSequence button1Text,
                                       DialogInterface.OnClickListener listener1, CharSequence button2Text, DialogInterface.OnClickListener listener2,
                                       CharSequence button3Text, DialogInterface.OnClickListener listener3, int contentID) {
        mBaseDialog = new BaseDialog(context);
        // The custom content goes in before setMessage, so setMessage then works on the content
        // area that now holds this layout.
        mBaseDialog.setDialogContentView(contentID);

        // 标题和内容
        boolean titleAndMessageIsExist = mBaseDialog.titleAndMessageIsExist(title, message);
        if (titleAndMessageIsExist == true) {
            if (title != -1) {
                mBaseDialog.setTitle(title);
            }
            if (message == null) {
                message = "";
            }
            mBaseDialog.setMessage(message);
        }

        // 按钮
        boolean buttonIsExist = mBaseDialog.buttonIsExist(button1Text, listener1, button2Text, listener2, button3Text, listener3);
        if (buttonIsExist == true) {
            mBaseDialog.setButton1(button1Text, listener1);
            mBaseDialog.setButton2(button2Text, listener2);
            mBaseDialog.setButton3(button3Text, listener3);
        }

        mBaseDialog.setCancelable(true);
        mBaseDialog.setCanceledOnTouchOutside(false);//是否点击空白地方，窗口消失
        return mBaseDialog;
    }

    //判断标题和提示内容是否为空
    public boolean titleAndMessageIsExist(int title, CharSequence message) {
        // The top area is hidden only when both are absent; title -1 with the message "Saved"
        // keeps it visible with just the message.
        if (title == -1 && message == null) {
            mLayoutTop.setVisibility(View.GONE);
            return false;
        }

        mLayoutTop.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null hides both the title row and its text view; any non-null text, even an empty one,
        // shows them.
        if (title != null) {
            mLayoutTitle.setVisibility(View.VISIBLE);
            mHtvTitle.setVisibility(View.VISIBLE);
            mHtvTitle.setText(title);
        } else {
            mLayoutTitle.setVisibility(View.GONE);
            mHtvTitle.setVisibility(View.GONE);
        }
    }

    public void setMessage(CharSequence message) {
        // A null message hides the whole content area, which also holds any custom layout added
        // with setDialogContentView.
        if (message != null) {
            mLayoutContent.setVisibility(View.VISIBLE);
            mHtvMessage.setText(message);
        } else {
            mLayoutContent.setVisibility(View.GONE);
        }
    }

    public boolean buttonIsExist(CharSequence button1Text, DialogInterface.OnClickListener listener1, CharSequence button2Text, DialogInterface.OnClickListener listener2,
                                 CharSequence button3Text, DialogInterface.OnClickListener listener3) {
        // These null-listener checks only log; they do not change the result.
        if (listener1 == null) {
            Log.i("", "buttonIsExist listener1 == null ");
        }
        if (listener2 == null) {
            Log.i("", "buttonIsExist listener2 == null ");
        }

        // A button counts only with both text and listener; if none qualifies, the bottom bar and
        // its divider line are hidden and false is returned.
        if ((button1Text != null && listener1 != null)
                || (button2Text != null && listener2 != null)
                || (button3Text != null && listener3 != null)) {
            mLayoutBottom.setVisibility(View.VISIBLE);
            view_bottom_dividerLine.setVisibility(View.VISIBLE);
            return true;
        }
        mLayoutBottom.setVisibility(View.GONE);
        view_bottom_dividerLine.setVisibility(View.GONE);
        return false;
    }

    public void setButton1(CharSequence text, DialogInterface.OnClickListener listener) {
        // Showing a button also forces the bottom bar visible, so a direct setter call works even
        // after buttonIsExist hid the bar.
        if (text != null && listener != null) {
            mLayoutBottom.setVisibility(View.VISIBLE);
            mBtnButton1.setVisibility(View.VISIBLE);
            mBtnButton1.setText(text);
            mOnClickListener1 = listener;
        } else {
            // A listener stored by an earlier call is kept, but the button is hidden so it cannot
            // be pressed.
            mBtnButton1.setVisibility(View.GONE);
        }
    }

    public void setButton2(CharSequence text, DialogInterface.OnClickListener listener) {
        if (text != null && listener != null) {
            mLayoutBottom.setVisibility(View.VISIBLE);
            mBtnButton2.setVisibility(View.VISIBLE);
            // Only button 2 turns a divider on; button 3 leaves the second divider as the layout
            // defines it.
            dividerViewOne.setVisibility(View.VISIBLE);
            mBtnButton2.setText(text);
            mOnClickListener2 = listener;
        } else {
            mBtnButton2.setVisibility(View.GONE);
        }
    }

    public void setButton3(CharSequence text, DialogInterface.OnClickListener listener) {
        if (text != null && listener != null) {
            mLayoutBottom.setVisibility(View.VISIBLE);
            mBtnButton3.setVisibility(View.VISIBLE);
            mBtnButton3.setText(text);
            mOnClickListener3 = listener;
        } else {
            mBtnButton3.setVisibility(View.GONE);
        }
    }

    public void setButton1Background(int resId) {
        mBtnButton1.setBackgroundResource(resId);
    }

    public void setButton2Background(int resId) {
        mBtnButton2.setBackgroundResource(resId);
    }

    public void setButton3Background(int resId) {
        mBtnButton3.setBackgroundResource(resId);
    }

    // 按钮序号：0、1、2 依次对应按钮1、2、3
    @Override
    public void onClick(View v) {
        // The listener index is 0, 1 or 2 for buttons 1, 2 and 3, and the dialog passed is this
        // dialog, the one whose button was pressed.
        switch (v.getId()) {
            case R.id.dialog_generic_btn_button1:
                // Button 1 also requires the static field to be set, which any getDialog factory
                // does.
                if (mOnClickListener1 != null && mBaseDialog != null) {
                    mOnClickListener1.onClick(this, 0);
                }
                break;
            case R.id.dialog_generic_btn_button2:
                if (mOnClickListener2 != null) {
                    mOnClickListener2.onClick(this, 1);
                }
                break;
            case R.id.dialog_generic_btn_button3:
                if (mOnClickListener3 != null) {
                    mOnClickListener3.onClick(this, 2);
                }
                break;

            default:
                break;
        }
    }


    public void setID(int ID) {
        mID = ID;
    }

    public int getID() {
        return mID;
    }
}
