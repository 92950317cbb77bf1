/*
 * Shows a blocking notice with a stored open time and a live countdown, both read from
 * IntercaptionInfo in PreferenceUtil. onShowDialog keeps one instance per current Activity and
 * shows it, and initView binds the views, starts MyCountDownTimer and formats the open time in a
 * fixed GMT+8 zone. Each tick rewrites the time label through formatCountdown and getTextColor.
 * When the countdown ends, onFinish sets isCountDownTimer, and after that the next button
 * dismisses the dialog instead of ending the process. The cancel button opens the community link
 * from SDKInitInfo, while getFacebookPageURL and followUsOnFacebook build page links from fixed
 * values.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.BasePresenter;
import com.selvidor.androidsdk.hcsdk.bean.IntercaptionInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKInitInfo;
import com.selvidor.androidsdk.hcsdk.business.FaceBookSdkManager;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class InterceptionDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Single shared dialog; onShowDialog replaces it whenever the current Activity differs from
     * the one it was built with, so a dialog bound to an earlier Activity is not reused.
     */
    private static InterceptionDialog mInstance = null;
    private TextView hcInterceptionDataTv;
    private TextView hcInterceptionTimeTv;
    private Button hcCancelBtn;
    private Button hcNextBtn;
    private MyCountDownTimer myCountDownTimer;
    /**
     * Set true only in MyCountDownTimer.onFinish; onClick reads it to choose between dismissing
     * and exiting.
     */
    private boolean isCountDownTimer = false;

    /**
     * Read only by getFacebookPageURL(Context) to build app and web links; the cancel button uses
     * the community link from SDKInitInfo instead.
     */
    private String mFacebookPageId = "groups/100000000000001/";
    private String mFacebookUrl = "https://www.facebook.com/" + mFacebookPageId;

    public InterceptionDialog(Activity context) {
        super(context);
    }

    public static void onShowDialog(int requestcode) {
        Activity activity = SDKManager.getInstance().getActivity();
        // A null or finishing Activity skips showing entirely, because a dialog cannot be attached
        // to a window that is going away.
        if (activity != null && !activity.isFinishing()) {
            if (mInstance == null || mInstance.mContext != activity) {
                mInstance = new InterceptionDialog(activity);
            }
            if (!mInstance.isShowing()) {
                mInstance.onShow();
            }
        }
    }

    public void onShow() {
        if (mInstance != null && !mInstance.isShowing()) {
            mInstance.show();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_interception");
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View rootView) {

        hcInterceptionDataTv = rootView.findViewById(getId("tv_hc_interception_data"));
        hcInterceptionTimeTv = rootView.findViewById(getId("tv_hc_interception_time"));
        hcCancelBtn = rootView.findViewById(getId("btn_hc_cancel"));
        hcCancelBtn.setOnClickListener(this);

        hcNextBtn = rootView.findViewById(getId("btn_hc_next"));
        hcNextBtn.setOnClickListener(this);

        IntercaptionInfo intercaptionInfo = PreferenceUtil.getInstance().getInterceptionInfo();
        if (myCountDownTimer == null) {
            // Countdown is stored in seconds; it is scaled to milliseconds and ticks once a
            // second, so 90 gives 90000 ms and about 90 ticks. The timer is built once per
            // instance, so a later initView restarts it with its original length.
            myCountDownTimer = new MyCountDownTimer(intercaptionInfo.getCountdown() * 1000L, 1000L);
        }
        myCountDownTimer.start();

        SimpleDateFormat sdf = new SimpleDateFormat("EEE ,dd MMM yyyy HH:mm:ss", Locale.ENGLISH);

        // Pinning the zone makes the shown open time the same on every device, whatever its local
        // zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));//这里修改时区

        // Open time is seconds since the epoch; the long literal keeps the product in long
        // arithmetic. A value of 0 reads Thu ,01 Jan 1970 08:00:00 here.
        String content = sdf.format(new Date(intercaptionInfo.getOpen_time() * 1000L));

        hcInterceptionDataTv.setText(content);
    }

    @Override
    public void onClick(View view) {
        // Cancel opens the community page; a missing SDKInitInfo does nothing, and a missing link
        // shows a toast.
        if (view.getId() == hcCancelBtn.getId()) {

            try {
                SDKInitInfo mSDKInitInfo = PreferenceUtil.getInstance().getSDKInitInfo();
                if (mSDKInitInfo != null) {
                    String h5_page = mSDKInitInfo.getFb_community();
                    if (h5_page != null) {

                        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                        // The stored link goes through FaceBookSdkManager to get the URL that the
                        // view intent opens; any exception from this block, such as no app
                        // handling the URI, is caught and the click ends there.
                        String facebookUrl = FaceBookSdkManager.getInstance(mContext).getFacebookPageURL(mContext, h5_page);
                        facebookIntent.setData(Uri.parse(facebookUrl));
                        mContext.startActivity(facebookIntent);
                    } else {
                        ToastUtil.show(mContext, MResource.getString(mContext, "hc_facebook_community_error"));
                    }
                }
            } catch (Exception e) {}
        } else if (view.getId() == hcNextBtn.getId()) {
            // Until the countdown has finished, next terminates the whole process; afterwards it
            // only closes the dialog.
            if (isCountDownTimer) {
                dismiss();
            } else {
                System.exit(0);
            }
        }
    }

    //method to get the right URL to use in the intent
    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Throws NameNotFoundException when the app package is not installed, which selects
            // the plain web URL below.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + mFacebookUrl;
            } else { //older versions of fb app
                return "fb://page/" + mFacebookPageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return mFacebookUrl; //normal web url
        }
    }


    public static void followUsOnFacebook(Activity activity) {
        try {
            // Tries the app URI first; if startActivity throws, for example because no app handles
            // the scheme, the same group opens in a browser, and a second failure is only printed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://100000000000001/"));
            activity.startActivity(intent);
        } catch (Exception e) {
            //If Facebook app is not installed, opens URL using Browser
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/100000000000001/")));
            } catch (Exception err) {
                err.printStackTrace();
            }

        }
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long time) {
            // time is milliseconds left; integer division drops the fraction, so 90500 ms shows as
            // 90 seconds.
            String data = formatCountdown(time / 1000);

            Log.e("XYL", "计时器：" + data);

            // The prefix Countdown: is exactly ten characters, matching the split in getTextColor,
            // so the label is gray and the value red.
            hcInterceptionTimeTv.setText(getTextColor("Countdown:" + formatCountdown(time / 1000)));
        }

        @Override
        public void onFinish() {
            // Once set, the next button dismisses instead of exiting, and the button is restyled
            // as a login action.
            isCountDownTimer = true;
            hcNextBtn.setBackgroundResource(getDrawableId("selvidor_login_bg"));
            hcNextBtn.setText("Login");
        }
    }

    // 天数 + " HH:mm:ss"
    private String formatCountdown(long countdown) {
        // Splits seconds into days, hours, minutes and seconds: 90061 gives 1, the localized day
        // word, then 01:01:01. Days are unpadded; the other fields are always two digits.
        return (int) (countdown / (60 * 60 * 24)) + MResource.getString(mContext, "hc_interception_day") + String.format(" %02d:%02d:%02d", (int) (countdown / (60 * 60) % 24), (int) (countdown / 60 % 60), (int) (countdown % 60));
    }

    public String getTimeZoneId(long timestamp) {
        TimeZone timeZone = TimeZone.getTimeZone(String.valueOf(timestamp));
        return timeZone.getID();
    }

    private SpannableString getTextColor(String str) {
        SpannableString sBuilder = new SpannableString(str);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GRAY);
        ForegroundColorSpan foregroundRedSpan = new ForegroundColorSpan(Color.RED);

        // The fixed split at index 10 requires str to have at least ten characters, otherwise
        // setSpan throws IndexOutOfBoundsException.
        sBuilder.setSpan(foregroundColorSpan, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sBuilder.setSpan(foregroundRedSpan, 10, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sBuilder;
    }

}
