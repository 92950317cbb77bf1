/*
 * Shows a web page in a dialog bound to the SDK's current activity, reusing one instance per
 * activity. onShowDialog locks the activity to portrait, sets the title and loads the url. dismiss
 * restores landscape and blanks the WebView, so the reused dialog starts empty. Back, from the
 * hardware key or the back view, steps through WebView history until the start url is reached,
 * then closes the dialog. Page file inputs open an image chooser on the activity; the result
 * returns through a listener registered with SDKManager and goes to LuBanUtils, and the file it
 * reports answers whichever WebView callback is pending.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.BasePresenter;
import com.selvidor.androidsdk.hcsdk.framework.luban.LuBanUtils;
import com.selvidor.androidsdk.hcsdk.framework.luban.OnListener;
import com.selvidor.androidsdk.hcsdk.util.LOG;

import java.io.File;

public class WebViewDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "WebViewDialog";

    // 返回按钮
    private View mBackView;
    // 网页标题
    private TextView ylhdTitleTv;
    // 网页内容
    private WebView ylhdWebviewWv;

    /**
     * Pending callback from the openFileChooser path. It stays set until the chooser result
     * arrives and is nulled once answered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser. It is answered and nulled in
     * onActivityResultAboveL.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Passed to startActivityForResult and matched in the SDKManager result listener, so that only
     * chooser results are handled.
     */
    private int REQUEST_CODE_FILE_CHOOSER = 107;

    /**
     * Cached dialog. It is replaced when SDKManager's activity differs from the one it was built
     * with.
     */
    private static WebViewDialog mInstance = null;
    /**
     * Read by webViewGoBack to decide whether back closes the dialog at once.
     */
    private String mTitle;
    /**
     * Start url of the current session. Back stops stepping through history once the current url
     * contains it.
     */
    private String mUrl;

    private WebViewDialog(Activity context) {
        super(context);
    }

    /**
     * Orientation is set to portrait even when the dialog is already showing. In that case the
     * title and url are left unchanged, so a second call does not switch the page.
     */
    public static void onShowDialog(String title, String url) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new WebViewDialog(activity);
        }
        if (!mInstance.isShowing()) {
            mInstance.setData(title, url);
            mInstance.show();
        }
    }

    /**
     * Stores the title for the back logic as well as displaying it. It relies on initView having
     * set ylhdTitleTv.
     */
    public void setTitle(String title) {
        this.mTitle = title;
        ylhdTitleTv.setText(title);
    }

    /**
     * A null or empty url loads the default site, so the dialog never opens on an empty page; that
     * site is then the start page that back returns to.
     */
    private void setData(String title, String url) {
        setTitle(title);
        this.mUrl = url;
        if (TextUtils.isEmpty(url)) {
            this.mUrl = "http://www.gamesdk.example";
            ylhdWebviewWv.loadUrl(mUrl);
        } else {
            ylhdWebviewWv.loadUrl(url);
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_webview");
    }

    @Override
    public void initView(View rootView) {
        mBackView = rootView.findViewById(getId("zd_webview_back"));
        mBackView.setOnClickListener(this);
        ylhdTitleTv = rootView.findViewById(getId("tv_zd_title"));
        ylhdWebviewWv = rootView.findViewById(getId("wv_zd_webview"));
        WebSettings mWebSettings = ylhdWebviewWv.getSettings();
        if (mWebSettings != null) {
            //1、支持javascript
            mWebSettings.setJavaScriptEnabled(true);
            //2、设置自动加载图片
            mWebSettings.setLoadsImagesAutomatically(true);
            //3、缓存
            mWebSettings.setDomStorageEnabled(true);
            //4、默认编码
            mWebSettings.setDefaultTextEncodingName("UTF-8");
            //5、允许js打开窗口
            mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 不使用缓存
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // Form data and history are cleared at setup, so the first loaded page has nothing to
            // go back to.
            ylhdWebviewWv.clearFormData();
            ylhdWebviewWv.clearHistory();
            /* 设置支持缩放 */
            ylhdWebviewWv.getSettings().setSupportZoom(true);
            // 单列布局
            ylhdWebviewWv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            //设置默认为true，webview和页面可以缩放到适合手机屏幕的大小
            ylhdWebviewWv.getSettings().setLoadWithOverviewMode(true);
            //设置webview推荐使用的窗口。setUseWideViewPort方法设置webview推荐使用的窗口。
            ylhdWebviewWv.getSettings().setUseWideViewPort(true);

            // The suffix is appended directly to the default agent, with its leading slash as the
            // only separator.
            String ua = mWebSettings.getUserAgentString();
            mWebSettings.setUserAgentString(ua + "/HCGAME-ANDROIDH5");

            LOG.e(TAG, "User-Agent" + "\n" + mWebSettings.getUserAgentString());
        }

        ylhdWebviewWv.setWebChromeClient(new WebChromeClient());
        ylhdWebviewWv.setBackgroundColor(Color.parseColor("#eeeeee"));
        // 限制内部网页跳转
        ylhdWebviewWv.setWebViewClient(new WebViewClient() {

            // 证书错误时不继续加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any scheme other than http and https is passed to handleCustomProtocolUrl.
                // Returning true keeps the WebView from loading it; http and https return false
                // and load normally.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    // 用于处理三方及其它协议
                    handleCustomProtocolUrl(url);
                    return true;
                }
                return false;
            }

            private void handleCustomProtocolUrl(String url) {

            }
        });
        ylhdWebviewWv.setWebChromeClient(new WebChromeClient() {

            // 不支持5.0的系统
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                WebViewDialog.this.uploadMessage = uploadMsg;
                openImageChooserActivity();
            }


            // 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                WebViewDialog.this.uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();

                // Returning true tells the WebView that filePathCallback will be answered later,
                // from onActivityResultAboveL.
                return true;
            }

        });


        // Chooser results reach this dialog only through this listener. Each initView registers a
        // new one that captures this instance.
        SDKManager.getInstance().setActivityResultListener(new SDKManager.ActivityResultListener() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
                    // Returns when no chooser is pending, for example a stray result that carries
                    // the same request code.
                    if (uploadMessage == null && uploadMessageAboveL == null)
                        return;
                    // The value is null when the pick was cancelled or returned no data. Only the
                    // openFileChooser branch uses it.
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    // The onShowFileChooser callback is checked first. onActivityResultAboveL
                    // repeats its own request-code and result-code checks.
                    if (uploadMessageAboveL != null) {
                        onActivityResultAboveL(requestCode, resultCode, data);
                    } else if (uploadMessage != null) {
                        // The picked Uri goes to LuBanUtils. The File it reports answers the
                        // pending callback as a file Uri, or null on error, and the callback is
                        // then cleared so a later chooser can set it again.
                        LuBanUtils.getLubanImage(mContext, result, new OnListener() {


                            @Override
                            public void onError() {
                                uploadMessage.onReceiveValue(null);
                                uploadMessage = null;
                            }

                            @Override
                            public void onSuccess(File file) {
                                LOG.e(TAG, "回调：" + file.getPath());
                                uploadMessage.onReceiveValue(Uri.fromFile(file));
                                uploadMessage = null;

                            }
                        });
                    }
                }
            }


        });


        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only ACTION_UP triggers, so one press, which sends both a down and an up event,
                // goes back once. Consuming the up event keeps the dialog's default back handling
                // from running.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    webViewGoBack();
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Opens a system chooser for openable images on the host activity. The result comes back to
     * that activity and then reaches the SDKManager listener under REQUEST_CODE_FILE_CHOOSER.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        mContext.startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_CODE_FILE_CHOOSER);
    }

    /**
     * For a successful pick, the intent's data string is parsed to a Uri and passed to LuBanUtils,
     * and the reported file is returned as a one-element array. Any other result code answers
     * null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER
                || uploadMessageAboveL == null)
            return;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                Uri[] results = null;
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                LuBanUtils.getLubanImage(mContext, Uri.parse(dataString), new OnListener() {

                    @Override
                    public void onError() {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }

                    @Override
                    public void onSuccess(File file) {
                        LOG.e(TAG, "回调：" + file.getPath());
                        uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.fromFile(file)});
                        uploadMessageAboveL = null;
                    }
                });
            }
        } else {
            // 取消选择时回传空值，下次才能再打开选择器
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }


    @Override
    public void onClick(View v) {
        // The back view is recognised by its id, since this dialog is the click listener for it.
        if (v.getId() == mBackView.getId()) {
            webViewGoBack();
        }
    }

    public void onDismiss() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // After closing, the activity is turned back to landscape, undoing the portrait lock from
        // onShowDialog. History and cache are cleared and about:blank is loaded, so the reused
        // instance shows no stale page next time.
        super.dismiss();
        SDKManager.getInstance().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ylhdWebviewWv.clearHistory();
        ylhdWebviewWv.clearCache(true);
        ylhdWebviewWv.loadUrl("about:blank");
    }

    /**
     * When mTitle equals the literal checked here, back closes the dialog at once. Otherwise it
     * goes back only while history exists and the current url does not contain mUrl. Example: if
     * mUrl is /start and the page is /start?p=2, the url contains mUrl, so the dialog closes
     * instead of going back.
     */
    private void webViewGoBack() {
        if ("支付".equals(mTitle)) {
            onDismiss();
        } else {
            if (ylhdWebviewWv != null) {
                if (ylhdWebviewWv.canGoBack() && !ylhdWebviewWv.getUrl().contains(mUrl)) {
                    ylhdWebviewWv.goBack();
                } else {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }

    }
}
