/*
 * Base screen for the app's activities: onCreate locks portrait, loads a shared layout that holds
 * a title bar, inflates the subclass layout from onSetLayoutId into its LinearLayout, then calls
 * initView and initData in that order. Each instance is registered with ActivityUtils on creation
 * and removed on destruction, when OkGo requests tagged with it are also cancelled. The start
 * helpers set an explicit target class and play a slide-in animation, and finish plays the reverse
 * one. Font scaling is pinned to 1.0 for resources read through the activity.
 */
package com.briverex.management.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lzy.okgo.OkGo;
import com.briverex.management.R;
import com.briverex.management.utils.ActivityUtils;
import com.briverex.management.widget.titlebar.CommonTitleBar;

import java.io.File;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, CommonTitleBar.OnTitleBarListener {

    /************************** 通用标题栏 ************************************/
    protected CommonTitleBar mTitlebar;  //标题栏
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared base layout must be set first, because setContentChildView looks up
        // llBaseLayout in it and initTitleView looks up the title bar in it.
        setContentView(R.layout.activity_base);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.e("创建", getClass().getSimpleName());
        // Registered here and removed again in onDestroy, so the ActivityUtils list holds this
        // activity for its whole lifetime.
        ActivityUtils.addActivity(this);
        setContentChildView(onSetLayoutId());
        // The title bar is bound before the subclass hooks run, so initView may call hideTitle or
        // setTitleBarText; initData runs last, after the views exist.
        initTitleView();
        initView();
        initData();
    }

    /****
     * 子布局
     *
     * @param layoutResID
     */
    public void setContentChildView(int layoutResID) {
        LinearLayout baseLayoutll = (LinearLayout) findViewById(R.id.llBaseLayout);
        /**通过LayoutInflater的inflate获取View对象(获取到的View可以是布局文件，也可以是某一个控件等等)*/
        LayoutInflater.from(this).inflate(layoutResID, baseLayoutll, true);
    }

    // 初始化标题栏（每个activity都有）
    public void initTitleView() {
        mTitlebar = findViewById(R.id.titlebar);
        mTitlebar.setListener(this);
    }

    public void hideTitle() {
        mTitlebar.setVisibility(View.GONE);
    }

    public void setTitleBarText(String text) {
        // A null text leaves the current title unchanged rather than clearing it.
        if (text != null) {
            mTitlebar.getCenterTextView().setText(text);
        }
    }

    public abstract int onSetLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the left navbar button is handled here, so a subclass that overrides onClick has to
        // call super to keep that button closing the screen.
        if (id == R.id.relative_navbar_leftBtn) {//左边按钮(返回)
            finish();
        }
    }

    // 设置字体大小不随系统变化
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration newConfig = res.getConfiguration();
        newConfig.fontScale = 1.0f;
        res.updateConfiguration(null, null);
        return res;
    }

    public void startActivity(Class<?> targetActivity) {
        // Resolves to startActivity(Class, Bundle) with no extras, which already sets the slide-in
        // transition.
        startActivity(targetActivity, null);
        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    public void startActivityForResult(Class<?> targetActivity, int requestCode) {
        // A new empty Bundle is passed instead of null, because null would match both the Bundle
        // and the Intent overloads below and would not compile.
        startActivityForResult(targetActivity, new Bundle(), requestCode);
        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    public void startActivityForResult(Class<?> targetActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    public void startActivityForResult(Class<?> targetActivity, Intent intent, int requestCode) {
        // The caller's Intent is reused with its component replaced by the target, so any extras
        // already on it travel along.
        intent.setClass(BaseActivity.this, targetActivity);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    public void startActivity(Intent intent, Class<?> targetActivity) {
        intent.setClass(this, targetActivity);
        startActivity(intent);
        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    public void startActivity(Intent intent, Class<?> targetActivity, Bundle bundle) {
        intent.setClass(this, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    public void startActivity(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    // 跳转
    public void startActivityIntent(Class<?> targetActivity, Intent intent) {
        intent.setClass(this, targetActivity);
        startActivity(intent);
        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
        // Requests tagged with this activity are cancelled so their callbacks do not run against a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the reverse slide mirrors the forward animation of
        // the start helpers; this also covers the close done by onClick.
        overridePendingTransition(R.anim.from_left_in, R.anim.to_right_out);
    }

    //检查权限
    /** The folder compressed photos go to: the external "img" folder, or the cache when external storage is unavailable. */
    protected String imageDir() {
        File dir = getExternalFilesDir("img");
        return (dir != null ? dir : getCacheDir()).getAbsolutePath();
    }

    public boolean checkPermission(String permission) {
        // Only checks the current grant; it never requests the permission.
        if (ActivityCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTitleClick(View v, int position, String title) {
        // Title bar clicks at positions 1 and 2 both act like the system back key; any other
        // position is ignored here.
        if (position == 2 || position == 1) {
            onBackPressed();
        }
    }
}
