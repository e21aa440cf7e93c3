/*
 * A base OkGo callback that shows a loading dialog while a request runs and turns the response
 * into the type given by clazz. It maps server result codes and network failures to toasts or to a
 * re-login dialog. convertResponse returns a parsed object for success codes; for any other code
 * it throws IllegalStateException carrying either the server message or "010000". That exception
 * reaches onError as response.getException(). onError chooses a toast by exception type; for
 * "010000" it opens a two-button dialog whose clicks arrive in onClick. The loading dialog is
 * dismissed in convertResponse, onError and onFinish.
 */
package com.briverex.management.http;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.request.base.Request;
import com.briverex.management.R;
import com.briverex.management.base.BaseApplication;
import com.briverex.management.bean.KeyGroupsDetailsBean;
import com.briverex.management.ui.LoginActivity;
import com.briverex.management.utils.ActivityUtils;
import com.briverex.management.utils.DialogTool;
import com.briverex.management.utils.StringHandler;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.LoadingDialog;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类:  http请求类
 */
public abstract class JsonCallback<T> extends AbsCallback<T> implements DialogInterface.OnClickListener {
    /**
     * Selects the parsing branch. String, JSONObject and JSONArray are handled specially, and any
     * other class is parsed by fastjson from the result/message envelope. onError also compares it
     * to KeyGroupsDetailsBean.
     */
    private Class<T> clazz;
    private Activity activity;
    private LoadingDialog loadingDialog;
    /**
     * When false the loading dialog is never shown, though it is still dismissed on every path.
     */
    private boolean isShow = true;//是否 使用dialog
    private DialogTool dialogTool;
    /**
     * Set only when a bean-type response contains that key, and handed to onFailed for 04xxxx
     * codes.
     */
    private String is_build_bed_his;


    /**
     * 构造函数
     * Activity 作用：确保关闭 dialog 时 Activity 也存在的
     *
     * @param clazz
     * @param activity
     */
    public JsonCallback(Class clazz, Activity activity) {
        // This constructor leaves isShow at true, so the loading dialog appears for every request.
        this.clazz = clazz;
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCanceledOnTouchOutside(false);//点击外部不可取消
        loadingDialog.setCancelable(false);//不能被用户取消
    }

    public JsonCallback(Class clazz, Activity activity, boolean isShow) {
        this.clazz = clazz;
        this.activity = activity;
        this.isShow = isShow;
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCanceledOnTouchOutside(false);//点击外部不可取消
        loadingDialog.setCancelable(false);//不能被用户取消

    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // Skips the dialog when the Activity is already finishing, because a window cannot be
        // shown for an Activity that is going away.
        if (isShow && !activity.isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public T convertResponse(Response response) throws Throwable {

        loadingDialog.dismiss();
        ResponseBody body = response.body();
        // The String branch and the bean branch read the body through this reader as one string.
        // The JSONObject and JSONArray branches call body.string() instead.
        JSONReader reader = new JSONReader(body.charStream());
        if (clazz == null) {
            throw new NullPointerException("class不能为空");
        }
        if (body == null) {
            return null;
        } else {
            // The text must be a JSON object with a "result" field, because org.json getString
            // throws JSONException when the key is missing. Apart from "010000", the raw text is
            // returned unparsed.
            if (clazz == String.class) {
                String s = reader.readObject(String.class);
                JSONObject jsonObject = new JSONObject(s);
                String result = jsonObject.getString("result");
                if (!StringHandler.hasNull(result) && "010000".equals(result)) {//特殊处理需要重新登录的情况
                    throw new IllegalStateException("010000");
                }
                return (T) s;
            } else if (clazz == JSONObject.class) {
                String s = body.string();
                return (T) new JSONObject(s);
            } else if (clazz == JSONArray.class) {
                String s = body.string();
                return (T) new JSONArray(s);
            } else {
                String s = reader.readObject(String.class);
                Log.e("返回信息", "convertResponse: " + s);
                JSONObject jsonObject = new JSONObject(s);
                String result = jsonObject.getString("result");
                String message = jsonObject.getString("message");

                if(jsonObject.has("is_build_bed_his")){
                    is_build_bed_his = jsonObject.getString("is_build_bed_his");
                    Log.e("是否包含", "convertResponse: is_build_bed_his");
                }

                // Success is "000000" or any code from "050100" to "050999" inclusive, compared as
                // strings; for six-digit codes this matches numeric order. For example, "050200"
                // sorts at or after "050100" and at or before "050999", so it is parsed into
                // clazz.
                if ("000000".equals(result) || ("050100".compareTo(result) <= 0 && "050999".compareTo(result) >= 0)) {
                    return com.alibaba.fastjson.JSONObject.parseObject(s, clazz);
                } else if (result.equals("020000")) {
                    // The server message becomes the exception text, so onError toasts it.
                    throw new IllegalStateException(message);
                } else if (result.equals("010000")) {//特殊处理需要重新登录的情况
                    throw new IllegalStateException("010000");
                } else if (result.equals("030100")) {
                    // Falls back to a generic network text when the server message is empty.
                    throw new IllegalStateException(StringUtils.isNotEmpty(message) ? message : "网络出错了，请稍后再试");
                } else if ("040100".compareTo(result) <= 0 && "040999".compareTo(result) >= 0) {// 04 接口之间的自定义异常处理
                    if (jsonObject.has("is_build_bed_his")) {
                        onFailed(is_build_bed_his);
                        Log.e("是否包含222", "convertResponse: is_build_bed_his");
                    } else {
                        onFailed(message);
                    }
                    throw new IllegalStateException(message);
                } else {
                    // Any unrecognised code is reported with the server message.
                    throw new IllegalStateException(message);
                }
            }
        }

    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        loadingDialog.dismiss();
        Throwable exception = response.getException();
        String message = exception.getMessage();
        // Checked before the type tests because the re-login signal is itself an
        // IllegalStateException and would otherwise only produce a toast.
        if ("010000".equals(message)) {//需要重新登录
            if (activity.isFinishing()) return;
            dialogTool = new DialogTool(activity);
            dialogTool.setListener(this);
            dialogTool.showTwoButton(R.string.dialog_title, R.string.login_content, R.string.outAPP, R.string.restant);
        } else if (exception instanceof UnknownHostException || exception instanceof ConnectException) {//网络连接异常
            ToastUtil.show("网络连接失败,请连接网络", Toast.LENGTH_SHORT);
        } else if (exception instanceof SocketTimeoutException) {//请求超时
            ToastUtil.show("请求超时,请稍后再试", Toast.LENGTH_SHORT);
        } else if (exception instanceof HttpException) {//未找到服务器资源
            ToastUtil.show("未找到服务器资源", Toast.LENGTH_SHORT);
        } else if (exception instanceof IllegalStateException) {//服务端自定义异常处理
            // Requests parsed into KeyGroupsDetailsBean get no toast for server-side error codes.
            if (clazz != KeyGroupsDetailsBean.class) {//不属于特殊处理的页面
                if (!StringUtils.isEmpty(message)) {
                    ToastUtil.show(message, Toast.LENGTH_SHORT);
                }
            }
        } else if (exception instanceof JSONException) {//json解析异常
            ToastUtil.show("服务器数据解析异常,请稍后再试", Toast.LENGTH_SHORT);
        } else if (exception instanceof NoRouteToHostException) {
            ToastUtil.show("未连接到服务器", Toast.LENGTH_SHORT);
        } else {
            // Any other exception is toasted with its raw message.
            ToastUtil.show(message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Closes the dialog, pauses the calling thread for 500 ms, removes all tracked
            // activities, then ends the process with System.exit(0).
            case 0://退出
                dialogTool.cancelDialog();
                SystemClock.sleep(500);
                ActivityUtils.removeAllActivity();
                System.exit(0);
                break;
            case 1://登录
                dialogTool.cancelDialog();
                Intent intent = new Intent(BaseApplication.getInstance().getAppContext(), LoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TASK only works together with NEW_TASK; together they clear
                // the existing back stack, so LoginActivity becomes the only screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Dismissing a dialog that is not showing does nothing, so repeating it here after
        // convertResponse or onError is harmless.
        loadingDialog.dismiss();
    }

    /**
     * Called for 04xxxx codes before the exception is thrown. The base version ignores its
     * argument and only calls super.onFinish, so subclasses override it to react.
     */
    public void onFailed(String failed) {
        super.onFinish();
    }
}
