/*
 * Shows an overlay for the given account that counts down five seconds and then logs in with the
 * stored token, unless the user taps the toggle first. showLoginTips keeps one static instance,
 * and show inflates that instance's layout and attaches it to the WindowManager. A CountDownTimer
 * inner class rewrites the seconds label on each tick and starts the token login when it finishes.
 * A toggle click instead dismisses the window, calls quickLogout and then login on SDKManager, and
 * cancels the timer. dismiss clears the static instance, so the next showLoginTips builds a fresh
 * window.
 */
package com.selvidor.androidsdk.hcsdk.android.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.LoginTipsPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IBaseView;
import com.selvidor.androidsdk.hcsdk.business.LoginManager;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.LOG;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

/**
 * 登陆提示
 */
public class LoginTipsWindow extends BaseWindow implements IBaseView, View.OnClickListener {
	private static final String TAG = "LoginTipsWindow";
	private WindowManager.LayoutParams params;
	private WindowManager windowManager;
	private View contentView;
	private static LoginTipsWindow mLoginTipsWindow;
	private boolean isShowing = false;
	private LoginTipsPresenter<IBaseView> mLoginTipsPresenter;

	private Activity mContext;
	private MyCountDownTimer myCountDownTimer;
	private TextView hcTimeTv;
	private TextView hcToggleTv;
	/**
	 * Starts true; a toggle click sets it false and cancels the timer, so onFinish does not run.
	 */
	private boolean isCountDownTimerRunning = true;

	private int screenHeight;

	/**
	 * Order matters here: screenHeight must be set before initWindowManager runs, because params.y
	 * is computed from it; otherwise y would be 0.
	 */
	protected LoginTipsWindow(Activity mContext) {
		this.mContext = mContext;

		mLoginTipsPresenter = new LoginTipsPresenter<>();
		mLoginTipsPresenter.attachView(this);

		int[] screen = getRealScreenSize(mContext);
		screenHeight = screen[1];

		initWindowManager(mContext);
	}

	private void initWindowManager(Context mContext) {
		windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();

		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;

		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches outside the window go to the
		// activity underneath.
		params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		params.gravity = Gravity.CENTER_HORIZONTAL;
		// The offset is a third of the screen height, negated. A height of 1920 gives -640, and a
		// height of 1000 gives -333 after integer division.
		params.y = -screenHeight / 3;
		params.format = PixelFormat.TRANSLUCENT;
	}

	private void setContentView(Activity mContext, String account) {
		contentView = View.inflate(mContext, MResource.getLayoutId(mContext, "selvidor_dialog_login_tips"), null);
		windowManager.addView(contentView, params);

		TextView mUser = contentView.findViewById(MResource.getId(mContext, "hc_login_tips_user"));
		mUser.setText(account);

		hcToggleTv = contentView.findViewById(MResource.getId(mContext, "hc_toggle"));
		hcToggleTv.setOnClickListener(this);

		// hcTimeTv is kept in a field because every timer tick writes its label.
		hcTimeTv = contentView.findViewById(MResource.getId(mContext, "hc_time"));
	}

	public void show(Activity mContext, String account) {
		// Repeat calls while the window is visible do nothing, so a running countdown is never
		// restarted.
		if (isShowing) {
			return;
		}

		setContentView(mContext, account);
		isShowing = true;

		// The timer is built once per instance, with 5000 ms in total and 1000 ms ticks.
		if (myCountDownTimer == null) {
			myCountDownTimer = new MyCountDownTimer(5*1000, 1000);
		}
		myCountDownTimer.start();

	}

    private boolean isShowing() {
		return isShowing;
    }

	/**
	 * Reuses the static window if one exists, and skips showing when it is already visible or the
	 * activity is finishing. Any exception, including one from a null activity, is only logged.
	 */
	public static void showLoginTips(String account) {
		try {
			Activity context = SDKManager.getInstance().getActivity();
			if (mLoginTipsWindow == null) {
				mLoginTipsWindow = new LoginTipsWindow(context);
			}
			if (mLoginTipsWindow.isShowing()) {
				return;
			}
			if(context.isFinishing()) {
				return;
			}

			mLoginTipsWindow.show(context, account);
		} catch (Exception e) {
			LOG.e(TAG, "showLoginTips:" + e.getMessage());
		}
	}

    private void dismiss() {
		if (!isShowing) {
			return;
		}
		// removeViewImmediate detaches the view synchronously. Clearing the static reference and
		// windowManager means this instance is not shown again, and the next showLoginTips creates
		// a new one.
		windowManager.removeViewImmediate(contentView);

		mLoginTipsWindow = null;
		windowManager = null;

		isShowing = false;
    }

	@Override
	public void onDismiss() {
		dismiss();
	}

	@Override
	public void onError(String msg) {
	}

	@Override
	public void onClick(View v) {
		// dismiss runs first, so the tip is removed before the logout and login flow begins on
		// SDKManager.
		if (v.getId() == hcToggleTv.getId()) {
			dismiss();

			// 调用快速退出
			SDKManager.getInstance().quickLogout();
			// 直接弹登陆框
			SDKManager.getInstance().login();

			isCountDownTimerRunning = false;
			myCountDownTimer.cancel();
		}
	}

	private class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Cancels the timer if a toggle click already stopped the countdown; the label below
			// is still written for this tick.
			if (!isCountDownTimerRunning) {
				cancel();
			}

			// Only en, es and pt have their own text. Any other value, including null, falls back
			// to the Chinese string. The seconds shown are millisUntilFinished / 1000 truncated,
			// so 4980 ms shows 4.
			String lang = AuthCodeUtil.getAppLang();
			if ("en".equals(lang)) {
				hcTimeTv.setText("Automatically logging in（" + millisUntilFinished / 1000 + "）...");
			} else if ("es".equals(lang)) {
				hcTimeTv.setText("Iniciar sesión automáticamente（" + millisUntilFinished / 1000 + "）...");
			} else if ("pt".equals(lang)) {
				hcTimeTv.setText("Entrar automaticamente（" + millisUntilFinished / 1000 + "）...");
			} else {
				hcTimeTv.setText("自动登录中（" + millisUntilFinished / 1000 + "）...");
			}
		}

		@Override
		public void onFinish() {
			// Reached only when the countdown completes without being cancelled. The stored token
			// is passed with mContext, which is the activity captured by the constructor and not
			// the one passed to show.
			dismiss();
			String token = PreferenceUtil.getInstance().getToken();
			LoginManager mLoginManager = new LoginManager();
			mLoginManager.loginByToken(token, mContext);
		}
	}
}
