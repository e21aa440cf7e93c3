/*
 * Receives the reply to uploadPhoneNum's request, and its success handler leaves the response
 * unused.
 */
package com.briverex.management.ui.device.ui

import android.app.Activity

import com.lzy.okgo.model.Response
import com.briverex.management.bean.DataBean
import com.briverex.management.http.JsonCallback

class UploadPhoneNumCallback(c: Class<DataBean>, activity: Activity, val deviceActivity: DeviceMainActivity) : JsonCallback<DataBean>(c, activity) {
    override fun onSuccess(response: Response<DataBean>) {

    }
}
