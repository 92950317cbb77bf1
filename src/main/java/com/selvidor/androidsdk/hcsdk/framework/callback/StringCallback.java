/*
 * Base for JsonCallback. It shows a loading dialog while a request runs, unwraps the JSON envelope
 * of the response and passes its "result" string to onResponse(String) when "code" is 0. Non-zero
 * codes report the server's msg. Transport failures, unsuccessful HTTP responses and malformed
 * bodies report code 1. All of these go through onError(int, String), which logs the code and
 * toasts the message on the SDKManager activity.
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

public abstract class StringCallback extends Callback<String> {
    protected static final String TAG = "Callback";

    private LoadingDialog loadingDialog;

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        // Subclasses return false from needShowLoading to run without the dialog.
        if (needShowLoading()) {
            showLoadingDialog();
        }
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String result = "";

        // A non-successful status or a missing body yields "", which the JSON parse in onResponse
        // rejects.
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
        // The dialog is closed before parsing, so every outcome, success or error, dismisses it.
        emptyMessage();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                String data = "";
                // A missing "result" passes "" on success; JsonCallback then treats that as an
                // error because it is shorter than three characters.
                if (jsonObject.has("result"))
                    data = jsonObject.getString("result");
                onResponse(data);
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

    public abstract void onResponse(String result);
}
