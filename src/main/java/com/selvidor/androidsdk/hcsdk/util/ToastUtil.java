/*
 * Shows a custom centered toast built from the "selvidor_toast" layout through a lazily created
 * singleton that holds the application context. It records when each message text was last shown
 * and silently drops a repeat of the same text within 3 seconds.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class ToastUtil {
    private Context context;
    private static ToastUtil toast;
    /**
     * Maps message text to the time it was last shown. Entries are never removed, so the map grows
     * by one entry per distinct message.
     */
    private HashMap<String, Long> map = new HashMap<>();
    public static void show(Context context,String msg){

        getInstance(context).makeText(msg);
    }
    private ToastUtil(Context context) {
        this.context =  context;
    }

    /**
     * 获取单一实例
     */
    public static ToastUtil getInstance(Context context) {
        if (toast == null) {
            // Keeps the application context rather than the caller's, so the singleton never holds
            // an activity.
            toast=new ToastUtil(context.getApplicationContext());
        }
        return toast;
    }

    public void makeText(String message) {
        this.makeText(message, Toast.LENGTH_SHORT);

    }
    public void makeText(String message, int duration) {
        Long lastShown = map.get(message);

        // the same message is shown at most once every 3 seconds
        if (lastShown!=null&&(System.currentTimeMillis()-lastShown<3000)){
            return;
        }
        // Layout and view IDs are looked up by name at runtime through MResource.
        int resource = MResource.getLayoutId(context, "selvidor_toast");
        View view = View.inflate(context, resource, null);
       TextView textView = (TextView) view.findViewById(MResource.getId(context, "hc_toast_text"));
        textView.setText(message);
        Toast mToast = new Toast(context);
        mToast.setView(view);
        mToast.setDuration(duration);
        mToast.setGravity(Gravity.CENTER,0,0);
        mToast.show();
        // The time is recorded only after the toast is shown, so dropped repeats do not extend the
        // window. For example, after a show at 0 ms, a repeat at 2000 ms is dropped and one at
        // 3000 ms is shown.
        map.put(message,System.currentTimeMillis());
    }
}
