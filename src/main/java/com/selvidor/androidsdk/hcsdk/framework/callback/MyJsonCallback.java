/*
 * Turns the "result" string unwrapped by MyStringCallback into the subclass's type argument with
 * Gson and passes it to onResponse(T). The subclass must name a concrete type, as in new
 * MyJsonCallback<Foo>(){}. A failed cast or parse, or a string of two characters or less such as
 * "[]", goes to onError(1, ...).
 */
package com.selvidor.androidsdk.hcsdk.framework.callback;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class MyJsonCallback<T> extends MyStringCallback {
    @Override
    public void onResponse(String response) {
        try {
            Gson gson = new Gson();
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            if (!TextUtils.isEmpty(response) && response.length() > 2) {
                T bean = gson.fromJson(response, type);
                onResponse(bean);
            } else {
                onError(1, "Gson转换异常：" + response);
            }
        } catch (Exception e) {
            onError(1, e.getMessage());
        }
    }

    public abstract void onResponse(T result);
}
