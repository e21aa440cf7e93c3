/*
 * Sends a hospital filing record to the server as an OkGo POST, choosing by type between editing
 * an existing record and creating a new one. Every parameter, including the stored token, is
 * Base64-encoded before sending. Both branches handle the response the same way: a JSON body whose
 * result field matches the expected code shows a success toast and closes the calling activity,
 * and anything else shows a failure toast and leaves it open.
 */
package com.briverex.management.ui.reported.datarequest;

import android.app.Activity;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddReportedHosData {

    /**
     * type 0 edits the record named by requestData's id and sends only hospital fields. type 1
     * adds a record and also sends the person's name, ID card number, sex and birth day. Any other
     * type falls through the switch and sends nothing.
     */
    public static void modifyHospFilingInfo(Activity activity, AddDataRequest requestData, int type) {
        UserSharedPreferencesUtils preferencesUtils = new UserSharedPreferencesUtils(activity);
        switch (type) {
            case 0: {
                // isSpliceUrl(true) makes OkGo append the params to the URL as a query string even
                // for this POST. Tagging the request with the activity lets requests be cancelled
                // by that tag.
                PostRequest request = OkGo.<String>post(IpManager.getInstance().getIp("/app/doctorClient/modifyHospFilingInfo.do")).isSpliceUrl(true)
                        .params("token", Base64.encode(preferencesUtils.getToken()))
                        .tag(activity)
                        .params("id", Base64.encode(requestData.getId()))
                        .params("hospitalId", Base64.encode(requestData.getHospitalId()))
                        .params("hospitalizationTime", Base64.encode(requestData.getHospitalizationTime()))
                        .params("hospitalCode", Base64.encode(requestData.getHospitalCode()))
                        .params("hospitalName", Base64.encode(requestData.getHospitalName()))
                        .params("illnessDesc", Base64.encode(requestData.getIllnessDesc()));
                request.execute(new JsonCallback<String>(String.class, activity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // getString throws JSONException when result is absent, so a missing
                            // field, a non-JSON body and a different code all end in the same
                            // failure toast. For example, a result of 000000 finishes the
                            // activity, while any other value keeps it on screen.
                            if (jsonObject.getString("result").equals("000000")) {
                                ToastUtil.show("提交成功!",Toast.LENGTH_SHORT);
                                activity.finish();
                            } else {
                                ToastUtil.show("上传失败，网络不好!",Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            ToastUtil.show("上传失败，网络不好!",Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
            break;

            case 1: {
                // Same callback logic as the edit branch; only the endpoint and the extra personal
                // fields differ.
                PostRequest request = OkGo.<String>post(IpManager.getInstance().getIp("/app/doctorClient/addHospFilingInfo.do")).isSpliceUrl(true)
                        .params("token", Base64.encode(preferencesUtils.getToken()))
                        .tag(activity)
                        .params("name", Base64.encode(requestData.getName()))
                        .params("idCardNumber", Base64.encode(requestData.getIdCardNumber()))
                        .params("sex", Base64.encode(requestData.getSex()))
                        .params("birthDay", Base64.encode(requestData.getBirthDay()))
                        .params("hospitalId", Base64.encode(requestData.getHospitalId()))
                        .params("hospitalizationTime", Base64.encode(requestData.getHospitalizationTime()))
                        .params("hospitalCode",Base64.encode(requestData.getHospitalCode()))
                        .params("hospitalName", Base64.encode(requestData.getHospitalName()))
                        .params("illnessDesc", Base64.encode(requestData.getIllnessDesc()));
                request.execute(new JsonCallback<String>(String.class, activity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.getString("result").equals("000000")) {
                                ToastUtil.show("提交成功!",Toast.LENGTH_SHORT);
                                activity.finish();
                            } else {
                                ToastUtil.show("上传失败，网络不好!",Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            ToastUtil.show("上传失败，网络不好!",Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
            break;
        }
    }
}
