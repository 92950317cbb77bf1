/*
 * Handles pay record responses. It shows a loading dialog before the request and dismisses it when
 * an error or response arrives. On code 0 it passes the server's integer balance and the "result"
 * string to onResponse(int, String). Other codes, a missing balance, unsuccessful HTTP responses
 * and transport errors all go to onError(int, String), which logs the code and toasts the message
 * on the current activity. Subclasses can return false from needShowLoading to skip the dialog.
 */
package com.selvidor.androidsdk.hcsdk.framework.callback;

import android.content.Context;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.dialog.LoadingDialog;
import com.selvidor.androidsdk.hcsdk.util.LOG;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayRecordCallback extends Callback<String> {
    protected static final String TAG = "Callback";

    private LoadingDialog loadingDialog;

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        if (needShowLoading()) {
            showLoadingDialog();
        }
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String result = "";

        // Anything but a successful response with a body gives "", which fails JSON parsing and is
        // reported as code 1.
        if (response.isSuccessful() && response.body() != null)
            result = response.body().string();

        return result;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        emptyMessage();
        onError(1, e.getMessage());
    }

    @Override
    public void onResponse(String result, int id) {
        // Dismissing the dialog before parsing closes it on every outcome, including the JSON
        // errors caught below.
        emptyMessage();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A body without an integer "code" throws here and is reported as code 1.
            int code = jsonObject.getInt("code");
            if (code == 0) {
                // Read only on success, so an error response without balance keeps the server's
                // code and msg.
                int balance = jsonObject.getInt("balance");
                String data = "";
                if (jsonObject.has("result"))
                    data = jsonObject.getString("result");
                onResponse(balance, data);
            } else {
                String msg = jsonObject.getString("msg");
                onError(code, msg);
            }
        } catch (JSONException e) {
            onError(1, e.getMessage());
        }
    }

    public void onError(int code, String message) {
        LOG.e(TAG, "code:" + code);
        sendError(message);
    }

    protected boolean needShowLoading() {
        return true;
    }

    private void sendError(String message) {
        Context context = SDKManager.getInstance().getActivity();
        if (context != null) {
            ToastUtil.show(context, message);
        }
    }

    private void emptyMessage() {
        dismissLoading();
    }

    private void showLoadingDialog() {
        // A dialog this callback is still showing from an earlier request is dismissed before a
        // new instance is shown.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialog.getInstance();
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public abstract void onResponse(int balance, String result);
}
