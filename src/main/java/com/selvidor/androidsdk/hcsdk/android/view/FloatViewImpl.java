/*
 * Shows a draggable floating icon as its own WindowManager window over one activity, snaps it to
 * the left or right side, and on a tap opens a menu panel with user details and a grid of
 * functions (account, customer service, Facebook fans, announcements). The flow is getInstance,
 * then showFloat, which adds the icon window and wires its touch and click handling; pullover
 * snaps the icon and posts a delayed message whose handler swaps in an edge image. A tap runs
 * showFunction, which inflates the panel and adds a full-screen background window through
 * marginClick; taps on that background call hideFunction. The touch code, pullover, the handler
 * and showFunction all share wmParams, isShowDialog, isleft and viewRawX/viewRawY, and hidFloat or
 * removeFloat tears the windows down.
 */
package com.selvidor.androidsdk.hcsdk.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.adapter.FlotationHomePageAdapter;
import com.selvidor.androidsdk.hcsdk.android.dialog.AccountMenuDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.AnnouncementDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.WebViewDialog;
import com.selvidor.androidsdk.hcsdk.android.view.port.IFloatView;
import com.selvidor.androidsdk.hcsdk.bean.UserFunctionInfo;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.business.FaceBookSdkManager;
import com.selvidor.androidsdk.hcsdk.business.LoginManager;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:浮窗实现类
 */
public class FloatViewImpl implements IFloatView, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Raw screen coordinates taken at ACTION_DOWN; ACTION_MOVE adds the finger's offset from them
     * to downPos, and ACTION_UP compares against them with scaledTouchSlop to tell a drag from a
     * tap.
     */
    private float beforeX, beforeY;//手指点击控件的X坐标，如果筒鼓一定距离就隐藏悬浮框
    /**
     * What-code of the delayed snap message; pullover removes any pending one before posting, so
     * only the latest snap fires.
     */
    private final int MOBILE_QUERY = 1;//移动到屏幕边沿的message的what.
    /**
     * Shared instance bound to one activity; removeFloat clears it.
     */
    private static FloatViewImpl instance = null;
    private RelativeLayout mFloatLayout;//悬浮控件
    private WindowManager mWindowManager;
    /**
     * Layout of the icon window; the touch listener, pullover and the handler change it and push
     * it with updateViewLayout.
     */
    private WindowManager.LayoutParams wmParams;
    private ImageView mFloatView;
    /**
     * Set by pullover; the handler reads it to pick the edge image, and showFunction reads it to
     * anchor the panel to the same side.
     */
    private boolean isleft = true;//是否靠向屏幕左方
    /**
     * Last dragged position, or the one given to setInitXY; pullover uses X only to choose a side
     * and Y as the snapped y.
     */
    private int viewRawX = Constants.floatInitX;
    private int viewRawY = Constants.floatInitY;
    private Activity mContext;
    /**
     * hideFunction removes and nulls the panel, so the next showFunction inflates and adds a fresh
     * one and reloads its data.
     */
    private View flotView;//存放弹出右键后的view
    private View floatLayoutBg;//浮窗以外用于接收点击事件的view
    private UserInfo userInfo;// 当前用户信息
    private FlotationHomePageAdapter flotationHomePageAdapter;// 浮球首页适配器
    private GridView hcUserFunctionGv;// 用户功能
    private Button hcCutUserBtn;// 切换用户
    private ImageView hcCloseIv;// 关闭悬浮窗
    private TextView hcUserNameTv;// 用户名称
    private TextView hcUserAccidTv;// 用户ID
    /**
     * True from showFunction until hideFunction or hidFloat; while true, dragging leaves the icon
     * in place and ACTION_UP schedules no snap.
     */
    private boolean isShowDialog = false;//是否正在显示悬浮框

    /**
     * Computed once, on the first touch, as the layout's on-screen location minus InitX/InitY; a
     * layout at screen (0, 163) gives (0, 63). ACTION_DOWN subtracts it to turn raw finger
     * coordinates into window offsets.
     */
    private int[] dist2Screens;//ImageView控件距离屏幕的距离
    /**
     * Icon window x,y at ACTION_DOWN; null outside a gesture, so an ACTION_MOVE with no prior
     * ACTION_DOWN returns false.
     */
    private int[] downPos;//ACTION_DOWN的时候ImageView的X、Y
    private final int scaledTouchSlop;//系统常量，表示最够最小滚动距离

    /**
     * 悬浮框窗口控件初始XY
     */
    private final int InitX = 0;
    /**
     * When the icon snaps to the left, pullover resets x to InitX.
     */
    private final int InitY = 100;

    private FloatViewImpl(Activity context) {
        mContext = context;
        // The slop is read once from the activity's ViewConfiguration and used for every gesture.
        scaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    /**
     * The instance is kept while callers pass the same activity. A call with another activity, or
     * after removeFloat cleared the instance, builds a new one around it.
     */
    public static synchronized FloatViewImpl getInstance(Activity context) {
        // The activity is compared by reference, so only the same Activity object reuses the
        // instance.
        if (instance == null || instance.mContext != context) {
            instance = new FloatViewImpl(context);
        }
        return instance;
    }

    /**
     * 创建悬浮框
     */
    private void createFloatView() {
        // Repeated showFloat calls add no second icon while one exists; hidFloat nulls
        // mFloatLayout so a later call adds it again.
        if (mFloatLayout == null) {
            mWindowManager = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            initFloatIcon();
        }
    }

    /**
     * 显示悬浮框并赋值
     */
    private void initFloatIcon() {
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.TRANSLUCENT;
        // NOT_TOUCH_MODAL lets touches outside the small icon window reach the windows behind it,
        // and NOT_FOCUSABLE leaves key input with the activity.
        wmParams.flags = LayoutParams.FLAG_FULLSCREEN
                | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_NOT_FOCUSABLE;
        // With START|TOP, x and y are offsets from the top-left corner, which the drag arithmetic
        // in the touch listener relies on.
        wmParams.gravity = Gravity.START | Gravity.TOP;
        wmParams.x = InitX;
        wmParams.y = InitY;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mFloatLayout = (RelativeLayout) View.inflate(mContext, MResource.getLayoutId(mContext, "selvidor_float_layout"), null);
        mWindowManager.addView(mFloatLayout, wmParams);
        initUI();
    }

    /**
     * 初始化悬浮框UI
     */
    private void initUI() {
        mFloatView = mFloatLayout.findViewById(MResource.getId(mContext, "iv_hc_flot_portrait"));
        // Measuring with UNSPECIFIED specs makes getMeasuredWidth usable in ACTION_DOWN before any
        // layout pass.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dist2Screens == null) {
                    dist2Screens = new int[2];
                    mFloatLayout.getLocationOnScreen(dist2Screens);
                    dist2Screens[0] -= InitX;
                    dist2Screens[1] -= InitY;
                }
                // 手指按下以后松开以前，图标都改变
                mFloatView.setImageResource(MResource.getDrawableId(mContext, "selvidor_hc"));
                if (!isShowDialog) {
                    wmParams.alpha = 10.0f;
                }
                switch (event.getAction()) {
                    // x centers the icon under the finger: rawX 300, measured width 80 and offset
                    // 0 give x = 260. y is unchanged, so downPos records the current y.
                    case MotionEvent.ACTION_DOWN:
                        //获取相对屏幕的坐标，即以屏幕左上角为原点
                        wmParams.x = (int) event.getRawX()
                                - mFloatView.getMeasuredWidth() / 2 - dist2Screens[0];
                        //XY跟手移动需要知道上次的位置ACTION_DOWN的时候ImageView的X、Y
                        downPos = new int[]{wmParams.x, wmParams.y};
                        beforeX = event.getRawX();
                        beforeY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (downPos == null)
                            return false;
                        if (!isShowDialog) {
                            // Example: downPos (260, 400), press at (300, 500), finger now at
                            // (350, 480) gives x = 310, y = 380, also stored in viewRawX/viewRawY
                            // for pullover.
                            wmParams.x = downPos[0] + (int) (event.getRawX() - beforeX);
                            wmParams.y = downPos[1] + (int) (event.getRawY() - beforeY);
                            viewRawX = wmParams.x;
                            viewRawY = wmParams.y;
                        }
                        if ((Math.abs(beforeX - event.getRawX()) >= scaledTouchSlop)
                                || Math.abs(beforeY - event.getRawY()) >= scaledTouchSlop) {

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Clearing downPos ends the gesture, so stray MOVE events are ignored
                        // until the next DOWN.
                        downPos = null;
                        if (isShowDialog) {
                        } else {
                            pullover(2000);
                        }
                        // 仅仅是比较手指点击前和抬起的距离应该不小于系统常量才对，否则就打开悬浮菜单了
                        if ((Math.abs(beforeX - event.getRawX()) >= scaledTouchSlop)
                                || Math.abs(beforeY - event.getRawY()) >= scaledTouchSlop) {
                            hideFunction();
                            isShowDialog = false;
                            return true;
                        }
                        break;
                }
                // Applies whatever this event changed in wmParams to the icon window.
                if (mWindowManager != null && mFloatLayout != null)
                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                return false;
            }
        });
        mFloatView.setOnClickListener(onclick);
        // The first snap runs as soon as the icon is created.
        pullover(2000);
    }

    /**
     * 设置悬浮框X Y坐标
     * @param x X轴坐标
     * @param y Y轴坐标
     */
    @Override
    public void setInitXY(int x, int y) {
        // Only stores the position; the window moves at the next pullover.
        this.viewRawX = x;
        this.viewRawY = y;
    }

    /**
     * 自动贴向屏幕边缘
     * @param delayTime 延时多久移动
     */
    private void pullover(int delayTime) {
        // Does nothing before the icon exists or after hidFloat.
        if (mFloatLayout == null)
            return;
        int mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
        wmParams.x = InitX;
        wmParams.y = viewRawY;
        isleft = true;
        // 手指靠向屏幕右侧
        if (viewRawX > mScreenWidth / 2) {
            wmParams.x = mScreenWidth + 500;
            isleft = false;
            Log.i("FloatViewImg", "movexy1 " + mScreenWidth);
        }
        Log.i("FloatViewImg", "movexy " + wmParams.x + " " + wmParams.y);
        if (mWindowManager != null && mFloatLayout != null) {
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        }
        // Removing the pending message and posting anew restarts the delay, so repeated calls fire
        // one snap image change, delayTime after the last call.
        handler.removeMessages(MOBILE_QUERY);
        Message msg = handler.obtainMessage(MOBILE_QUERY);
        handler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * 移动到屏幕边沿使用，辅助实现动态移动到屏幕边缘的动画
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MOBILE_QUERY:
                    if (isleft) {
                        // FIT_START or FIT_END aligns the edge image to the side the icon was
                        // snapped to.
                        mFloatView.setScaleType(ImageView.ScaleType.FIT_START);
                        mFloatView.setImageResource(MResource.getDrawableId(mContext, "selvidor_hc_left"));
                    } else {
                        mFloatView.setScaleType(ImageView.ScaleType.FIT_END);
                        mFloatView.setImageResource(MResource.getDrawableId(mContext, "selvidor_hc_right"));
                    }
                    if (mWindowManager != null && mFloatLayout != null) {
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                    }
                    break;
            }

        }

    };

    /**
     * 点击图标
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == mFloatView.getId()) {
                // Dropping the pending snap message keeps the handler from swapping the icon image
                // while the menu opens or closes.
                handler.removeCallbacksAndMessages(null);
                if (!isShowDialog) {
                    showFunction(mFloatView);
                } else {
                    hideFunction();
                }
            }
        }
    };

    /**
     * 移除悬浮框
     */
    @Override
    public void removeFloat() {
        hidFloat();
        // After this, getInstance builds a new object even for the same activity.
        instance = null;
    }

    /**
     * 显示悬浮框
     */
    @Override
    public void showFloat() {
        // Does nothing once removeFloat has cleared the shared instance.
        if (instance != null) {
            createFloatView();
        }
    }

    /**
     * 隐藏悬浮框
     */
    @Override
    public void hidFloat() {
        // Pending snap messages are cancelled so the handler does not update a removed window.
        handler.removeCallbacksAndMessages(null);
        if (mFloatLayout != null && mWindowManager != null) {
            // 移除悬浮按钮
            mWindowManager.removeView(mFloatLayout);
            mFloatLayout = null;
            // When the menu panel is still attached, the background catcher and the panel are
            // removed too and the menu state reset.
            if (flotView != null) {
                if (floatLayoutBg != null) {
                    // 移除点击窗口外的布局
                    mWindowManager.removeView(floatLayoutBg);
                    floatLayoutBg = null;
                }
                // 移除悬浮窗
                mWindowManager.removeView(flotView);
                mWindowManager = null;
                flotView = null;
                isShowDialog = false;
            }
        }
    }

    /**
     * 隐藏悬浮框
     */
    private void hideFunction() {
        // Also fine to call with no menu open: both removals are skipped, the flag is reset and a
        // snap is scheduled.
        handler.removeCallbacksAndMessages(null);
        if (flotView != null && mWindowManager != null) {
            flotView.setVisibility(View.GONE);
            mWindowManager.removeView(flotView);
            flotView = null;
        }
        if (floatLayoutBg != null && mWindowManager != null) {
            floatLayoutBg.setVisibility(View.GONE);
            mWindowManager.removeView(floatLayoutBg);
            floatLayoutBg = null;
        }
        isShowDialog = false;
        // Snapping again after 2000 ms restores the edge image that the click handler's cleanup
        // cancelled.
        pullover(2000);
    }

    /**
     * 显示悬浮框
     *
     * @param v 当前View控件
     */
    private void showFunction(View v) {
        // Returns when the icon was never created or hidFloat cleared the window manager.
        if (mWindowManager == null)
            return;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = LayoutParams.TYPE_APPLICATION;
        layoutParams.flags = LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // Gravity END measures x from the right edge, so the panel opens on the same side as the
        // snapped icon.
        if (isleft) {
            layoutParams.gravity = Gravity.START | Gravity.TOP;
        } else {
            layoutParams.gravity = Gravity.END | Gravity.TOP;
        }
        // The panel sits beside the icon: an icon 80 px wide puts it 90 px from that edge, at the
        // icon's y.
        layoutParams.x = v.getWidth() + 10;
        layoutParams.y = viewRawY;
        if (flotView == null) {
            // initView must run before initData, which writes into the text views and grid that
            // initView looks up, and both run before the panel is added.
            flotView = View.inflate(mContext, MResource.getLayoutId(mContext, "selvidor_dialog_home_page"), null);
            //初始化view
            initView(flotView);
            //写入数据
            initData();
            mWindowManager.addView(flotView, layoutParams);
        } else {
            // 显示出来
            flotView.setVisibility(View.VISIBLE);
            mWindowManager.updateViewLayout(flotView, layoutParams);
        }
        //点击外围事件
        marginClick(flotView);
        isShowDialog = true;
    }

    /**
     * 初始化控件并且监听事件
     *
     * @param rootView 主View控件
     */
    private void initView(View rootView) {
        // 用户功能
        hcUserFunctionGv = rootView.findViewById(MResource.getId(mContext, "gv_hc_user_function"));
        // Grid taps go to onItemClick, and the two listeners below go to onClick.
        hcUserFunctionGv.setOnItemClickListener(this);

        // 切换用户
        hcCutUserBtn = rootView.findViewById(MResource.getId(mContext, "btn_hc_cut_user"));
        hcCutUserBtn.setOnClickListener(this);

        // 关闭悬浮窗
        hcCloseIv = rootView.findViewById(MResource.getId(mContext, "iv_hc_close"));
        hcCloseIv.setOnClickListener(this);

        // 用户名称
        hcUserNameTv = rootView.findViewById(MResource.getId(mContext, "tv_hc_user_name"));

        // 用户ID
        hcUserAccidTv = rootView.findViewById(MResource.getId(mContext, "tv_hc_user_accid"));
    }

    /**
     * 加载用户信息与菜单
     */
    private void initData() {
        // 加载用户信息
        userInfo = PreferenceUtil.getInstance().getUserInfo();
        // Without stored user info the name and ID views keep their inflated text.
        if (userInfo != null) {
            String lang = AuthCodeUtil.getAppLang();
            // The app language picks the labels; any value other than en, es or pt gets Chinese
            // labels.
            if ("en".equals(lang)) {
                hcUserNameTv.setText("nick name：" + userInfo.getNickname());
                hcUserAccidTv.setText("account id：" + userInfo.getAccid());
            } else if ("es".equals(lang)) {
                hcUserNameTv.setText("nombre：" + userInfo.getNickname());
                hcUserAccidTv.setText("ID de usuario：" + userInfo.getAccid());
            } else if ("pt".equals(lang)) {
                hcUserNameTv.setText("nome:" + userInfo.getNickname());
                hcUserAccidTv.setText("ID do usuário：" + userInfo.getAccid());
            } else {
                hcUserNameTv.setText("账号：" + userInfo.getNickname());
                hcUserAccidTv.setText("用户ID：" + userInfo.getAccid());
            }
        }
        // 1、实例化适配器
        flotationHomePageAdapter = new FlotationHomePageAdapter(mContext, addData());
        // 2、加载适配器
        hcUserFunctionGv.setAdapter(flotationHomePageAdapter);
    }

    /**
     * 点击空白区域关闭悬浮框
     *
     * @param view 悬浮菜单View
     */
    public void marginClick(View view) {
        // Without a window manager no catcher is added, so taps outside the panel do nothing.
        if (mWindowManager == null) {
            return;
        }
        // An existing background view is reused and only made visible again.
        if (floatLayoutBg == null) {
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            // A panel-type window attaches to a parent window, whose token is taken from the panel
            // view below.
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            wmParams.format = PixelFormat.RGBA_8888;
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParams.gravity = Gravity.START | Gravity.TOP;
            wmParams.x = 0;
            wmParams.y = 0;
            //设置悬浮窗口长宽数据
            wmParams.width = mWindowManager.getDefaultDisplay().getWidth();
            wmParams.height = mWindowManager.getDefaultDisplay().getHeight();
            floatLayoutBg = View.inflate(mContext, MResource.getLayoutId(mContext, "selvidor_float_bg_layout"), null);
            wmParams.token = view.findViewById(MResource.getId(mContext, "rl_hc_home_page")).getWindowToken();
            floatLayoutBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("XYL", "点击事件");
                    // The tap closes the menu only while it is shown.
                    if (isShowDialog) {
                        hideFunction();
                    }
                }
            });
            mWindowManager.addView(floatLayoutBg, wmParams);
        } else {
            floatLayoutBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only views wired in initView reach here, so the button and close icon are already looked
        // up.
        if (view.getId() == hcCutUserBtn.getId()) {
            SDKManager.getInstance().switchAccount();
            hideFunction();
        } else if (view.getId() == hcCloseIv.getId()) {
            hideFunction();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without an adapter the tap just closes the menu.
        if (flotationHomePageAdapter == null) {
            hideFunction();
            return;
        }
        UserFunctionInfo userFunctionBean = (UserFunctionInfo) flotationHomePageAdapter.getItem(position);
        String name = userFunctionBean.getFunctionName();

        // Items are matched by their displayed name in four languages, so the names from the
        // string resources read in addData must equal one of these; a name matching none does
        // nothing.
        if ("账户".equals(name) || "account".equals(name) || "Cuenta".equals(name) || "conta".equals(name)) {
            // 点击账户
            hideFunction();
            AccountMenuDialog dialog = new AccountMenuDialog(mContext);
            dialog.show();
        } else if ("公告".equals(name) || "announcement".equals(name) || "anuncio".equals(name) || "anúncio".equals(name)) {
            // 点击公告
            if (Constants.noticeList.size() > 0) {
                AnnouncementDialog.onShowDialog();
                hideFunction();
            } else {
                ToastUtil.show(mContext, "暂时没有配置公告信息！");
            }
        } else if ("客服".equals(name) || "customer service".equals(name) || "Servicio al Cliente".equals(name) || "atendimento ao Cliente".equals(name)) {
            // 点击客服
            String url = PreferenceUtil.getInstance().getUserInfo().getCustomer_service();
            // An empty customer-service URL shows a toast and keeps the menu open.
            if (!"".equals(url)) {
                WebViewDialog.onShowDialog(name, url);
                hideFunction();
            } else {
                ToastUtil.show(mContext, "暂时没有配置客服信息！");
            }
        } else if ("FB粉丝".equals(name) || "FB fans".equals(name) || "Fans de Facebook".equals(name) || "Fãs do Facebook".equals(name)) {
            // 点击FB粉丝
            String url = PreferenceUtil.getInstance().getSDKInitInfo().getFb_community();
            // An empty string from isFacebookAppInstalled is treated as no Facebook app, so the
            // community URL opens in the in-app web dialog; otherwise a VIEW intent with the page
            // URL from FaceBookSdkManager starts from the SDK's activity.
            if (AuthCodeUtil.isFacebookAppInstalled(mContext).equals("")) {
                // 未打开FB app
                Log.e("XYL", "FB粉丝链接：" + url);
                WebViewDialog.onShowDialog(name, url);
                hideFunction();
            } else {
                // 打开FB app
                Intent intent = new Intent("android.intent.action.VIEW");
                String urlStr = FaceBookSdkManager.getInstance(mContext).getFacebookPageURL(mContext, url);
                intent.setData(Uri.parse(urlStr));
                SDKManager.getInstance().getActivity().startActivity(intent);
                hideFunction();
            }
        }
    }

    /**
     * 获取浮窗菜单数据
     *
     * @return 菜单数据
     */
    private List<UserFunctionInfo> addData() {
        // Builds four entries in order: account, customer service, Facebook fans, announcements;
        // onItemClick finds them by name, not position.
        List<UserFunctionInfo> userFunctionBeanList = new ArrayList<>();
        UserFunctionInfo userFunctionBean = new UserFunctionInfo();

        // 账户
        userFunctionBean.setFunctionName(MResource.getString(mContext, "hc_account_mune"));
        userFunctionBean.setFunctionImg(MResource.getDrawableId(mContext, "selvidor_user"));
        userFunctionBean.setFunctionType(1);
        userFunctionBean.setUrl("https://baidu.com");
        userFunctionBean.setShowHide(1);
        userFunctionBeanList.add(userFunctionBean);

        // A new object per entry keeps the list from holding the same item four times.
        userFunctionBean = new UserFunctionInfo();

        // 客服
        userFunctionBean.setFunctionName(MResource.getString(mContext, "hc_service_mune"));
        userFunctionBean.setFunctionImg(MResource.getDrawableId(mContext, "haohen_buses"));
        userFunctionBean.setFunctionType(1);
        userFunctionBean.setUrl(PreferenceUtil.getInstance().getUserInfo().getCustomer_service());
        userFunctionBean.setShowHide(1);
        userFunctionBeanList.add(userFunctionBean);

        userFunctionBean = new UserFunctionInfo();

        // FB粉丝
        userFunctionBean.setFunctionName(MResource.getString(mContext, "hc_fans_mune"));
        userFunctionBean.setFunctionImg(MResource.getDrawableId(mContext, "selvidor_piece"));
        userFunctionBean.setFunctionType(1);
        userFunctionBean.setUrl(PreferenceUtil.getInstance().getSDKInitInfo().getFb_community());
        userFunctionBean.setShowHide(1);
        userFunctionBeanList.add(userFunctionBean);

        userFunctionBean = new UserFunctionInfo();
        // 公告
        userFunctionBean.setFunctionName(MResource.getString(mContext, "hc_hiad_mune"));
        userFunctionBean.setFunctionImg(MResource.getDrawableId(mContext, "selvidor_notice"));
        userFunctionBean.setFunctionType(1);
        userFunctionBean.setUrl("https://www.jianshu.com/p/ac720206bbd4");
        userFunctionBean.setShowHide(1);
        userFunctionBeanList.add(userFunctionBean);
        // Requests notices each time the menu data is built, so the announcement item depends on
        // what LoginManager stores in Constants.noticeList.
        LoginManager.getNotices(0);
        return userFunctionBeanList;
    }
}
