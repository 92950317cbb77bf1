/*
 * Turns an HTTP response body into the "result" string of a JSON envelope and hands it to
 * onResponse(String). Failures go through onError(int, String), which logs the code and toasts the
 * message on the SDKManager activity. Transport errors, unsuccessful responses, malformed JSON and
 * non-zero codes all end in onError; only code 0 reaches onResponse. Subclasses such as
 * MyJsonCallback override onResponse(String) to parse the result further.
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

public abstract class MyStringCallback extends Callback<String> {
    protected static final String TAG = "Callback";

    private LoadingDialog loadingDialog;

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        needShowLoading();
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String result = "";

        if (response.isSuccessful() && response.body() != null)
            result = response.body().string();

        return result;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        emptyMessage();
        // Network failures are passed on with code 1, the same code used for the parse failures
        // below; e.getMessage() may be null.
        onError(1, e.getMessage());
    }

    @Override
    public void onResponse(String result, int id) {
        emptyMessage();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            // Code 0 is success, and a missing "result" passes "" rather than failing; a non-zero
            // code without "msg" throws and is reported as code 1 with the parser's message.
            if (code == 0) {
                String data = "";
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
        // With no current activity nothing is shown, but the code has already been logged.
        Context context = SDKManager.getInstance().getActivity();
        if (context != null) {
            ToastUtil.show(context, message);
        }
    }

    private void emptyMessage() {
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
