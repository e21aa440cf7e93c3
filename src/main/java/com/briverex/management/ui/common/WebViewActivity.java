/*
 * Hosts a WebView that loads the page URL passed in the launching Intent, with query parameters
 * added for the token, identity, team and location, and registers the activity itself as a
 * JavaScript interface for that page. initView configures the WebView, user agent, title bar and
 * the optional sign/cancel bar, and initData must run after it because it changes views found
 * there before it builds the URL and installs the WebView clients. Page scripts call the annotated
 * methods to open an address picker, toggle a loading dialog, set the title or back behaviour, or
 * launch device-measurement and ID-scanning screens. Results from those screens come back through
 * onActivityResult or the OCR callback and are pushed into the page by sendMessageToJs. The
 * page-supplied back action in actionLeft overrides default back navigation until a link
 * navigation inside the WebView clears it.
 */
package com.briverex.management.ui.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.utils.LogUtil;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.base.BaseApplication;
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.javascript.ActionBean;
import com.briverex.management.javascript.AddressBean;
import com.briverex.management.ui.LoginActivity;
import com.briverex.management.ui.archives.ui.FileCorrectionDetailsActivity;
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity;
import com.briverex.management.ui.bloodPressure.ui.BloodPressureMainActivity;
import com.briverex.management.ui.device.ui.BloodGlucoseResultActivity;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.utils.ActivityUtils;
import com.briverex.management.utils.Aes;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.DialogTool;
import com.briverex.management.utils.FileUtils;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.utils.WisdomMyTool;
import com.briverex.management.widget.CustomAddressPickerDialog;
import com.briverex.management.widget.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 指定Url网页容器
 */
public class WebViewActivity extends BaseActivity implements DialogInterface.OnClickListener {
    private ProgressBar mProgressBar;
    private WebView webView;
    private String mUrl;
    private String mCourseId;
    private String mTitle;
    private String pregnancyType = "";
    private String id = "";
    private String team_id = "";
    /**
     * Both are set to null whenever a link loads inside the WebView. actionLeft is also set by
     * setBackAction and read by onBackPressed.
     */
    private ActionBean actionLeft, actionRight;
    /**
     * Non-null only while the picker is open. setAddressData drops page replies that arrive when
     * it is null.
     */
    private CustomAddressPickerDialog addressPickerDialog;
    /**
     * Created lazily by showLoading and set back to null by hideLoading, so each show after a hide
     * builds a new dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Assigned at the end of popScanType. The popup's click listeners read this field, and clicks
     * can only arrive after showAtLocation, when it is already set.
     */
    private PopupWindow mPopupWindow;
    private LinearLayout layoutPay;
    private Button payButton;
    private Button cancelButton;
    /**
     * Created on the first logout call and never cleared here, so later logout calls show nothing.
     */
    private DialogTool dialogTool;
    /**
     * Both come from Intent extras in initData and default to true. showPay false hides the whole
     * bar, and needPay false hides only the pay button.
     */
    private boolean showPay = true;
    private boolean needPay = true;
    private boolean firstPage = true;


    @Override
    public void initView() {
        AndroidBugWorkaround.assistActivity(this);


        webView = findViewById(R.id.webview_detail);
        layoutPay = findViewById(R.id.layoutPay);
        payButton = findViewById(R.id.payButton);
        cancelButton = findViewById(R.id.cancelButton);
        // WebSetting的总管，一般配置都在这
        WebSettings webSetting = webView.getSettings();
        //缓存
        webView.clearCache(true);
        webSetting.setLoadWithOverviewMode(false);
        webSetting.setSaveFormData(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);//隐藏webview缩放按钮
        webSetting.setAppCacheEnabled(true); //启用Application Caches缓存
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setUseWideViewPort(true);
        // With the wide viewport enabled, an initial scale of 1 percent makes the WebView start at
        // its minimum zoom, so wide pages open fitted to the screen width.
        webView.setInitialScale(1);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBlockNetworkImage(false); //设置是否阻止显示网络图像，默认是false
        webSetting.setDomStorageEnabled(true); //设置是否打开DOM存储，默认是false
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置支持多窗口，默认是false
        webSetting.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //设置文字大小，页面文字不随系统文字大小调节
        webSetting.setTextZoom(100);

        String userAgent = webSetting.getUserAgentString();
        String VERSION_APP = WisdomMyTool.getWisdomVersion();
        // Appending a fixed marker plus the app version lets the page tell it is inside this app.
        // Example: a stock agent string ending in "Mobile Safari/537.36" becomes "... Mobile
        // Safari/537.36 zhihui/Android/yihu/" followed by the version.
        userAgent = userAgent + " zhihui/Android/yihu/" + VERSION_APP;

        webSetting.setUserAgentString(userAgent);

        //页面加载进度
        mProgressBar = findViewById(R.id.pb_progress);
        BusinessCategory businessCategory = (BusinessCategory) getIntent().getSerializableExtra("business_type");
        // Only the SIGN category shows the bar. Pay returns result code 125 and cancel returns 126
        // to the caller before finishing, so the caller tells the buttons apart by those codes.
        if (BusinessCategory.SIGN == businessCategory) {
            layoutPay.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.VISIBLE);
            payButton.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View v) {
                    setResult(125);
                    finish();
                }
            });
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View v) {
                    setResult(126);
                    finish();
                }
            });
        } else {
            layoutPay.setVisibility(View.GONE);
        }

        //向webView中添加一个javascript对象
        webView.addJavascriptInterface(this, Constant.NAMESPACE_JSSDK);

        // The custom left view has two controls. The image button goes through onBackPressed, so
        // it walks page history or the page's back action first, while textBack always finishes
        // the activity at once.
        View layoutLeft = LayoutInflater.from(this).inflate(R.layout.layout_web_back, null);
        mTitlebar.setLeftView(layoutLeft);
        mTitlebar.getLeftImageButton().setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                onBackPressed();
            }
        });

        //关闭
        layoutLeft.findViewById(R.id.textBack).setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData() {
        UserSharedPreferencesUtils utils = new UserSharedPreferencesUtils(this);
        mUrl = getIntent().getStringExtra("mUrl");
        mCourseId = getIntent().getStringExtra("courseId");
        mTitle = getIntent().getStringExtra("mTitle");
        needPay = getIntent().getBooleanExtra("needPay", true);
        showPay = getIntent().getBooleanExtra("showPay", true);
        pregnancyType = getIntent().getStringExtra("pregnancyType");
        id = getIntent().getStringExtra("id");
        Log.e("mCourseId", "initData: " + mCourseId);
        team_id = utils.getTeam_id();
        BusinessCategory mBusinessCategory = ((BusinessCategory) getIntent().getSerializableExtra("business_type"));
        // These checks run after initView has set the bar's visibility, so they can only hide
        // parts of it. showPay false hides the bar even for SIGN.
        if (!showPay) {
            layoutPay.setVisibility(View.GONE);
        }
        // Without payment, only the cancel button stays visible. It is relabelled as the
        // completion action but still returns result code 126.
        if (!needPay) {
            payButton.setVisibility(View.GONE);
            cancelButton.setText("完成签约");
            cancelButton.setTextColor(Color.WHITE);
            cancelButton.setBackgroundColor(ContextCompat.getColor(this, R.color.home_title_bg));
        }
        String idCardNumber = getIntent().getStringExtra("idCardNumber");
        String archiveId = getIntent().getStringExtra("archiveId");
        String fullName = getIntent().getStringExtra("fullName");
        // Requires the mUrl extra to be present, because the whole page address is built from it.
        Uri.Builder builder = Uri.parse(mUrl).buildUpon();
        builder.appendQueryParameter("token", Base64.encode(utils.getToken()));
        // The branches are exclusive and checked in this order: idCardNumber, then archiveId, then
        // courseId. If both idCardNumber and courseId are passed, course_id is not appended. type
        // carries encoded "1" for the ID-card branch and "2" for the archive branch.
        if (!StringUtils.isEmpty(idCardNumber)) {
            builder.appendQueryParameter("idCardNumber", idCardNumber);
            builder.appendQueryParameter("id_number", idCardNumber);
            builder.appendQueryParameter("healthNo", idCardNumber);
            builder.appendQueryParameter("fullName", fullName);
            //type=base64(1)
            builder.appendQueryParameter("type", Base64.encode("1"));
        } else if (!StringUtils.isEmpty(archiveId)) {
            builder.appendQueryParameter("idCardNumber", archiveId);
            builder.appendQueryParameter("healthNo", idCardNumber);
            builder.appendQueryParameter("fullName", fullName);
            builder.appendQueryParameter("type", Base64.encode("2"));
        } else if (!StringUtils.isEmpty(mCourseId)) {
            builder.appendQueryParameter("course_id", Base64.encode(mCourseId));
        }
        if (!StringUtils.isEmpty(pregnancyType)) {
            builder.appendQueryParameter("pregnancyType", pregnancyType);
        }

        if (StringUtils.isNotEmpty(team_id)) {
            builder.appendQueryParameter("team_id", team_id);
        }

        // appendQueryParameter adds rather than replaces. When the ID-card branch above already
        // ran, healthNo appears twice with the same value.
        if (mBusinessCategory == BusinessCategory.TUBERCULOSIS_FIRST
                || mBusinessCategory == BusinessCategory.TUBERCULOSIS_MEDICINE
                || mBusinessCategory == BusinessCategory.CHRONIC_HYPERTENSION
                || mBusinessCategory == BusinessCategory.CHRONIC_DIABETES
                || mBusinessCategory == BusinessCategory.ARCHIVE_FAMILY
                || mBusinessCategory == BusinessCategory.WOMEN_PREGNANT
                || mBusinessCategory == BusinessCategory.CHILDREN
                || mBusinessCategory == BusinessCategory.TREATMENT) {
            builder.appendQueryParameter("cFlag", "d");
            builder.appendQueryParameter("healthNo", idCardNumber);
        }

        // The coordinates and place name are added only when the application holds a non-empty
        // location address, and each value goes through the project's Base64 helper like the
        // token.
        if (!StringUtils.isEmpty(BaseApplication.getInstance().locationAddress)) {
            builder.appendQueryParameter("lng", Base64.encode(BaseApplication.getInstance().longitude));
            builder.appendQueryParameter("lat", Base64.encode(BaseApplication.getInstance().latitude));
            builder.appendQueryParameter("gatherPlace", Base64.encode(BaseApplication.getInstance().locationAddress));
        }

        setTitleBarText(mTitle);
        LogUtil.d("WebViewActivity", builder.toString());
        webView.loadUrl(builder.toString());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                if (actionLeft != null) actionLeft = null;
                if (actionRight != null) actionRight = null;
                return true;
            }
        });

        if (mBusinessCategory != null) {
            // The record shortcut opens another instance of this activity with ARCHIVE_PERSONAL.
            // That category is in the excluded list, so the new instance shows no shortcut of its
            // own.
            if (mBusinessCategory != BusinessCategory.ARCHIVE_PERSONAL && mBusinessCategory != BusinessCategory.ARCHIVE_FAMILY
                    && mBusinessCategory != BusinessCategory.SIGN && mBusinessCategory != BusinessCategory.CHILDREN) {
                mTitlebar.getRightTextView().setText("健康档案");
                mTitlebar.getRightTextView().setOnClickListener(new OnClickListenerWrapper() {
                    @Override
                    protected void onSingleClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("business_type", BusinessCategory.ARCHIVE_PERSONAL);
                        bundle.putString("mUrl", IpManager.getInstance().getIp("/app/doctorClient/healthRecord.do"));
                        bundle.putString("mTitle", "个人健康档案");
                        bundle.putString("idCardNumber", getIntent().getStringExtra("idCardNumber"));
                        startActivity(WebViewActivity.class, bundle);
                    }
                });
            }
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Every origin is granted location access. The last argument (retain) is false, so
                // the grant is not remembered and the prompt callback runs again next time.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            //展示进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading dialog appears only when the progress value is exactly 10, and 100
                // hides both the dialog and the bar. Any other value only moves the bar, so a load
                // that skips 10 shows just the bar.
                if (newProgress == 10) {
                    showLoading();
                } else if (newProgress == 100) {
                    hideLoading();
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            //自定义弹出框
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true tells the WebView the alert is handled, so its built-in dialog is
                // not shown and this titled, non-cancelable one appears instead.
                AlertDialog.Builder b2 = new AlertDialog.Builder(WebViewActivity.this).setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b2.setCancelable(false);
                b2.create().show();
                result.confirm();
                return true;
            }
        });
    }

    @JavascriptInterface
    public void showAddressPicker(String orgLevel) {
        Log.e("返回的数据显示", "setAddressData: " + orgLevel);
        addressPickerDialog = CustomAddressPickerDialog.newInstance(orgLevel);
        addressPickerDialog.setOnAddressSelectListener(new CustomAddressPickerDialog.OnAddressSelectListener() {
            @Override
            public void onSelectAddress(String orgId, String content) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", orgId);
                jsonObject.put("address", content);
                sendMessageToJs("setOrgData", jsonObject.toString());
                addressPickerDialog.dismiss();
                addressPickerDialog = null;
            }

            @Override
            public void getData(String pid, String orgId) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orgLevel", pid);
                jsonObject.put("orgId", orgId);
                sendMessageToJs("getAllOrgByPidNew", jsonObject.toString());
            }
        });
        addressPickerDialog.show(getSupportFragmentManager(), addressPickerDialog.getClass().getName());
    }

    @JavascriptInterface
    public void setAddressData(final String address) {
        if (addressPickerDialog == null){
            return;
        }
        Log.e("返回的数据显示22", "setAddressData: " + address);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String string = getStringDecoder(address);
                if (!StringUtils.isEmpty(string)) {
                    AddressBean addressBean = com.alibaba.fastjson.JSON.parseObject(string, AddressBean.class);
                    if (addressBean != null) {
                        if (addressBean.getData() != null) {
                            // Only the first item's flag is read, so the reply must hold at least
                            // one item. If it has children, the street step is enabled, and level
                            // "4" also enables the detail field. Otherwise the level is treated as
                            // the last one. Example: level "3" whose first item has no children
                            // turns the street step off and calls setAddressDataEnd.
                            boolean result = addressBean.getData().get(0).getIf_children();
                            if (result) {
                                addressPickerDialog.setHasStreet(true);
                                if (addressBean.getOrgLevel().equals("4")) {
                                    addressPickerDialog.setHasDetail(true);
                                }
                                addressPickerDialog.setAddressData(addressBean.getOrgLevel(), addressBean.getData());
                            } else {
                                if (addressBean.getOrgLevel().equals("3")) {
                                    addressPickerDialog.setHasStreet(false);
                                }
                                addressPickerDialog.setAddressDataEnd(addressBean.getOrgLevel(), addressBean.getData());
                            }
                        }
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void logout(String json) {
        logout();
    }

    @JavascriptInterface
    public void logout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogTool == null) {
                    dialogTool = new DialogTool(WebViewActivity.this);
                    dialogTool.setListener(WebViewActivity.this);
                    dialogTool.showTwoButton(R.string.dialog_title, R.string.login_content, R.string.outAPP, R.string.restant);
                }
            }
        });
    }


    @JavascriptInterface
    public void setTitle(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitleBarText(getStringDecoder(json));
            }
        });
    }

    @JavascriptInterface
    public void setBackAction(String json) {
        actionLeft = com.alibaba.fastjson.JSON.parseObject(getStringDecoder(json), ActionBean.class);
    }

    @JavascriptInterface
    public void setCloseAction() {
        finish();
        String types = getIntent().getStringExtra("types");
        if ("filecorrectiondetails".equals(types)) {
            FileCorrectionDetailsActivity.instance.finish();
            EventBus.getDefault().post("filecorrectiondetails");
        }
    }

    @JavascriptInterface
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(WebViewActivity.this);
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    @JavascriptInterface
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }


    @JavascriptInterface
    public void toDevice(final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (name) {
                    case "BP":
                        startActivityForResult(BloodPressureMainActivity.class, 100);
                        break;
                    case "GLU":
                        startActivityForResult(BloodGlucoseResultActivity.class, 101);
                        break;
                    case "IDCard":
                        popScanType();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @JavascriptInterface
    public void callPhone(final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ACTION_DIAL only opens the dialer with the decoded number filled in. The user
                // still places the call, so no call permission is involved.
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:" + getStringDecoder(name)));
                startActivity(call);
            }
        });
    }


    /**
     * Builds a single-argument call expression. Example: js "setOrgData" with data "%7B%7D" gives
     * setOrgData("%7B%7D");. Callers pass URL-encoded data, in which any double quote or backslash
     * is percent-escaped, so the argument cannot close the string literal early.
     */
    public String getLoadUrl(String js, String data) {
        return js + "(" + "\"" + data + "\");";
    }

    /**
     * The page receives a URL-encoded string and must decode it, remembering that spaces arrive as
     * '+'. The evaluation result is not needed, hence the null callback.
     */
    public void sendMessageToJs(String js, String data) {
        String loadUrl = getLoadUrl(js, getStringEncoder(data));
        System.out.println("loadjs=====》" + js + "|||" + data);
        webView.evaluateJavascript(loadUrl, null);
    }

    //URL编码
    public String getStringEncoder(String str) {
        // Returns null only if UTF-8 were unsupported, which the Java platform always supports.
        String ss = null;
        try {
            ss = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ss;
    }

    //URL解码
    public String getStringDecoder(String str) {
        // Reverses the page's URL encoding. '+' becomes a space, and URLDecoder throws
        // IllegalArgumentException on a malformed percent sequence.
        String fileName = null;
        try {
            fileName = java.net.URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return fileName;
    }


    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();///暂停网页中正在播放的视频
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // resumeTimers applies to all WebViews in the process, not only this one.
        webView.resumeTimers();
        // Any orientation other than landscape is forced to portrait on every resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // The WebView is detached from its parent before destroy, because destroying a WebView
        // still attached to the window is not allowed. Loading a blank page and removing the
        // clients stops further callbacks into this finishing activity.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void onBackPressed() {
        // With no page action, history is walked before the activity closes. A "link" action loads
        // its URL through loadUrl, which does not pass through shouldOverrideUrlLoading, so the
        // same action stays in force for the next back press. An "app" action other than close or
        // goBack does nothing, and an unknown type falls back to the default back behaviour.
        if (actionLeft == null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            if ("link".equals(actionLeft.getType())) {
                webView.loadUrl(actionLeft.getAction());
            } else if ("app".equals(actionLeft.getType())) {
                if ("close".equals(actionLeft.getAction())) {
                    finish();
                } else if ("goBack".equals(actionLeft.getAction())) {
                    webView.goBack();
                }
            } else {
                super.onBackPressed();
            }
        }
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // The 500 ms sleep blocks the UI thread after the dialog is cancelled. Every tracked
            // activity is then finished before the process exits.
            case 0:
                dialogTool.cancelDialog();
                SystemClock.sleep(500);
                ActivityUtils.removeAllActivity();
                System.exit(0);
                break;
            case 1:
                dialogTool.cancelDialog();
                // The application context is not an Activity, so starting from it requires
                // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP finishes any screens above an existing
                // LoginActivity.
                Intent intent = new Intent(BaseApplication.getInstance().getAppContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().getAppContext().startActivity(intent);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        JSONObject jsonObject = new JSONObject();
        if (requestCode == 100) {
            jsonObject.put("type", "BP");
            jsonObject.put("data", data.getStringExtra("result"));
        } else if (requestCode == 101) {
            jsonObject.put("type", "GLU");
            jsonObject.put("data", data.getStringExtra("result"));
        } else if (requestCode == Constant.SCANNER_REQUESTCODE) {
            recIDCard(FileUtils.getSaveFile(getApplicationContext()));
        } else if (requestCode == 201) {
            String iDCard = data.getStringExtra("idNum");
            String name = data.getStringExtra("name");
            if (!TextUtils.isEmpty(iDCard)) {
                jsonObject.put("type", "IDCard");
                JSONObject object = new JSONObject();
                object.put("idNumber", iDCard);
                object.put("personName", name);
                jsonObject.put("data", object);
            }
        } else if (requestCode == 202) {
            //健康卡扫描
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            // For result type 1, the scanned string is decrypted with Aes.decryptStr and must
            // decrypt to JSON, which becomes the data field. For type 2 only a toast appears, and
            // "{}" is still sent below.
            if (bundle.getInt("result_type") == 1) {
                //处理扫描结果
                String result = bundle.getString("result_string");
                String decrypt = Aes.decryptStr(result);
                jsonObject.put("type", "IDCard");
                JSONObject jsonObject1 = JSONObject.parseObject(decrypt);
                jsonObject.put("data", jsonObject1);

            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.show("解析二维码失败", Toast.LENGTH_LONG);
            }
        }
        sendMessageToJs("setDeviceData", jsonObject.toString());
    }

    //身份证正面扫描
    private void recIDCard(final File file) {
//        idCardSide="front"时为身份证正面，"back"时为身份证反面
        IDCardParams param = new IDCardParams();
        param.setImageFile(file);
        param.setIdCardSide("front");
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A result counts only when an ID number with non-empty words was found. Failures
                // show a toast and send nothing to the page.
                if (result == null || result.getIdNumber() == null
                        || StringUtils.isEmpty(result.getIdNumber().getWords())) {
                    ToastUtil.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT);
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "IDCard");
                JSONObject object = new JSONObject();
                String idCardNum = result.getIdNumber().getWords();
                String name = result.getName().getWords();
                object.put("idNumber", idCardNum);
                object.put("personName", name);
                jsonObject.put("data", object);
                sendMessageToJs("setDeviceData", jsonObject.toString());
            }

            @Override
            public void onError(OCRError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("身份证识别失败,请重新扫描");
                    }
                });

            }
        });

    }

    //百度ocr
    private void popScanType() {
        // The popup fills the screen, and tapping outside the three options dismisses it. Each
        // option dismisses it after starting its screen, and request codes
        // Constant.SCANNER_REQUESTCODE, 201 and 202 route the results in onActivityResult.
        View menuView = LayoutInflater.from(this).inflate(R.layout.pop_select_type, null);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        menuView.findViewById(R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebViewActivity.this, CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtils.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                startActivityForResult(intent, Constant.SCANNER_REQUESTCODE);
                mPopupWindow.dismiss();
            }
        });
        menuView.findViewById(R.id.tvBluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivityForResult(BloodGlucoseActivity.class, bundle, 201);
                mPopupWindow.dismiss();
            }
        });
        menuView.findViewById(R.id.tvQRcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(HealthyCardScannerActivity.class, 202);
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        // showAtLocation needs a view already attached to the window, and the progress bar serves
        // only as that anchor.
        mPopupWindow.showAtLocation(mProgressBar, Gravity.CENTER, 0, 0);
    }

}
