/*
 * Handles payment responses. It shows a loading dialog around the request and, on code 0, passes
 * balance, price in cents and the "result" string to onResponse(int, int, String). Balance and
 * price come from "ext", a field holding a JSON string, and both stay 0 when ext is absent.
 * Non-zero codes, bad JSON and unsuccessful HTTP responses go to onError(int, String), which logs
 * the code and toasts the message on the current activity.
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

public abstract class PayStringCallback extends Callback<String> {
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

        // A failed status or a missing body yields "", which the JSON parse below rejects with
        // code 1.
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
        // Dismissing the dialog before parsing closes it on every path, including the JSON errors
        // caught below.
        emptyMessage();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            int balance = 0;
            int price = 0;
            if (code == 0) {
                String data = "";
                if (jsonObject.has("result"))
                    data = jsonObject.getString("result");
                if (jsonObject.has("ext")) {
                    // ext is parsed a second time because its value is itself a JSON string; once
                    // ext is present, a missing balance or price throws and is reported as code 1.
                    String ext = jsonObject.getString("ext");
                    JSONObject exjsonObj = new JSONObject(ext);
                    // Math.round absorbs floating error in the cents conversion: price 0.29 times
                    // 100 is 28.999999999999996, which rounds to 29 instead of truncating to 28.
                    balance = exjsonObj.getInt("balance");
                    // price is converted to cents
                    price = (int) Math.round(exjsonObj.getDouble("price") * 100);
                }
                onResponse(balance, price, data);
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

    public abstract void onResponse(int balance, int price, String result);
}
