/*
 * Shows a carousel of notices on the SDK's current activity, reusing one instance per activity. On
 * construction the banner is filled from the shared Constants.noticeList. A later getNoticeList
 * call from the presenter rebuilds the adapter with the fetched list and rebinds the click handler
 * to that list. Tapping a notice of type 2 opens its content as a URL in an external app. The next
 * button steps through the pages with wrap-around, and cancel closes the dialog.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.adapter.NoticeAdapter;
import com.selvidor.androidsdk.hcsdk.android.presenter.NoticePresenter;
import com.selvidor.androidsdk.hcsdk.android.view.ChangeBanner;
import com.selvidor.androidsdk.hcsdk.android.view.port.INoticeView;
import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class AnnouncementDialog extends BaseDialog<INoticeView, NoticePresenter<INoticeView>> implements View.OnClickListener, INoticeView {

    private static AnnouncementDialog mInstance = null;
    private ChangeBanner banner;
    private Button hcCancelBtn;
    private Button hcNextBtn;
    /**
     * List from the latest getNoticeList call, which the second click listener indexes into.
     */
    private List<NoticeInfo> noticeInfo;
    private NoticeAdapter adapter;
    /**
     * Reference to the shared static list taken during initView, so the first click listener sees
     * later changes made to that list.
     */
    private List<NoticeInfo> dataList;

    public AnnouncementDialog(Activity context) {
        super(context);
    }

    /**
     * The instance is built on a live activity and reused while that activity stays current. Nothing
     * happens while there is no live activity, and a dialog already on screen is not shown twice.
     */
    public static void onShowDialog() {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new AnnouncementDialog(activity);
        }
        if (!mInstance.isShowing()) {
            mInstance.onShow();
        }
    }

    public void
    onShow() {
        // This checks the static instance rather than this, so calling it on another instance
        // shows the shared one.
        if (mInstance != null && !mInstance.isShowing())
            mInstance.show();
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_announcement");
    }

    @Override
    protected NoticePresenter createPresenter() {
        return new NoticePresenter();
    }

    @Override
    public void initView(View rootView) {
        banner = rootView.findViewById(getId("cb_hc_record_list"));
        hcCancelBtn = rootView.findViewById(getId("btn_hc_cancel"));
        hcCancelBtn.setOnClickListener(this);
        hcNextBtn = rootView.findViewById(getId("btn_hc_next"));
        hcNextBtn.setOnClickListener(this);
        dataList = Constants.noticeList;

        adapter = new NoticeAdapter(mContext, dataList);

        // The banner turns pages by itself every 2000 ms.
        banner.isAutoLoop(true);
        banner.setAdapter(adapter)
                .setIndicator(new CircleIndicator(mContext))
                .setIndicatorGravity(1)
                .setLoopTime(2000)
                .start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Position indexes dataList directly, so this list must match what the current
                // adapter shows.
                NoticeInfo info = dataList.get(position);
                // Only notices of type 2 react to a tap, and their content is treated as a URL.
                if (info.getType() == 2) {
                    showBrowser(info.getContent());
                }
            }
        });
    }

    private void showBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // resolveActivity returns null when no installed app can handle the URI, so a toast is
        // shown instead of calling startActivity, which would throw ActivityNotFoundException.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        } else {
            ToastUtil.show(mContext, MResource.getString(mContext, "hc_announcement_error"));
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that ButtonClickUtils judges too quick on the same view are dropped.
        if (ButtonClickUtils.isFastClick(view.getId()))
            return;
        if (view.getId() == hcCancelBtn.getId()) {
            dismiss();
        } else if (view.getId() == hcNextBtn.getId()) {
            int count = banner.getItemCount();
            // This guard avoids a modulo by zero when the banner has no pages.
            if (count == 0) {
                return;
            }
            // Wraps around. With 3 pages at index 2, (2 + 1) % 3 = 0 goes back to the first page.
            int next = (banner.getCurrentItem() + 1) % count;
            banner.setCurrentItem(next, true);
        }
    }

    @Override
    public void getNoticeList(final List<NoticeInfo> noticeInfo) {
        this.noticeInfo = noticeInfo;
        Log.e("XYL", "" + noticeInfo.size());
        // An empty list shows a hint toast and closes the dialog instead of leaving an empty
        // banner on screen.
        if (noticeInfo.size() < 1) {
            ToastUtil.show(mContext, MResource.getString(mContext, "hc_notice_hint"));
            dismiss();
            return;
        }
        // A new adapter replaces the one built from Constants.noticeList in initView.
        adapter = new NoticeAdapter(mContext, noticeInfo);

        banner.isAutoLoop(true);
        banner.setAdapter(adapter)
                .setIndicator(new CircleIndicator(mContext))
                .setIndicatorGravity(1)
                .setLoopTime(2000)
                .start();
        // The listener is replaced so that tap positions index into the new list, which matches
        // the new adapter.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                NoticeInfo info = noticeInfo.get(position);
                if (info.getType() == 2) {
                    showBrowser(info.getContent());
                }
            }
        });
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }
}
