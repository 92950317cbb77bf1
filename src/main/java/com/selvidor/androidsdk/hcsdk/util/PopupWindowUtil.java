/*
 * Shows a dropdown of saved accounts under the account field of a login screen. One lazily
 * created, synchronized singleton holds the current popup and adapter, so each showWindow call
 * replaces both, and every listener reads these fields rather than locals. Picking a row fills the
 * account and password fields. The adapter's callbacks remove an entry from the caller's map and
 * persist it, close the popup and hide the arrow, or fill the fields without closing. Any
 * dismissal restores the field background and arrow icon.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selvidor.androidsdk.hcsdk.android.adapter.MyspinnerAdapter;
import com.selvidor.androidsdk.hcsdk.bean.AccountPwdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PopupWindowUtil {

    private static PopupWindowUtil instance;

    private PopupWindow popupWindow;

    private MyspinnerAdapter adapter;
    public static synchronized PopupWindowUtil getInstance() {
        if (null == instance) {
            instance = new PopupWindowUtil();
        }
        return instance;
    }

    public void showWindow(Context context, EditText hcAccountEt, EditText hcPwdEt, ImageView hcAccountPullIv, HashMap<String, String> map) {
        // 设置PopWindow选中窗体背景
        hcAccountEt.setBackgroundResource(MResource.getDrawableId(context,"selvidor_login_edit_text_select_bg"));
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(MResource.getLayoutId(context,"selvidor_dropdown_account"), null);
        //lv_hc_account_list 在haochen_dropdown_account.xml中配置
        ListView listView = (ListView) layout.findViewById(MResource.getId(context,"lv_hc_account_list"));
        // Builds one row per map key, with the password as its value; HashMap iteration order is
        // unspecified, so the row order may differ between calls.
        List<AccountPwdInfo> list = new ArrayList<>();
        //增加数据
        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next().toString();
            AccountPwdInfo accountPwdInfo = new AccountPwdInfo();
            accountPwdInfo.setAccount(key);
            accountPwdInfo.setPwd(map.get(key));
            list.add(accountPwdInfo);
        }
        adapter = new MyspinnerAdapter(context, list);
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(hcAccountEt);
        // 设置宽度
        popupWindow.setWidth(hcAccountEt.getWidth());
        // 设置高度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置空白背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 允许提供外部的点击事件
        popupWindow.setOutsideTouchable(true);
        // 设置可以获取焦点
        popupWindow.setFocusable(true);
        // 设置设置显示的View
        popupWindow.setContentView(layout);
        // 在账号输入框下方显示，0，0为偏移。
        popupWindow.showAsDropDown(hcAccountEt, 0, 0);
        //设置弹框样式
        hcAccountPullIv.setImageResource(MResource.getDrawableId(context,"selvidor_upward"));
        // Runs on every dismissal, including the row click and UpdataView paths, so those paths
        // need not reset the icons themselves.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 点击其他地方消失的监听
            @Override
            public void onDismiss() {
                hcAccountPullIv.setImageResource(MResource.getDrawableId(context,"selvidor_down"));
                hcAccountEt.setBackgroundResource(MResource.getDrawableId(context,"selvidor_login_edit_text_bg"));
            }
        });
        // 点击选项事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                hcAccountEt.setText("" + adapter.getItem(position).getAccount());
                hcPwdEt.setText("" + adapter.getItem(position).getPwd());
                popupWindow.dismiss();
                // Cleared after dismissal, so the singleton keeps no reference to the closed
                // popup.
                popupWindow = null;
            }
        });
        adapter.setImageViewOnClickListener(new MyspinnerAdapter.ImageViewOnClickListener() {
            @Override
            public void OnClickListener(String key) {
                // Mutates the caller's map directly, then saves the remaining accounts; the
                // visible list is not rebuilt here.
                map.remove(key);
                //更新保存的账号
                PreferenceUtil.getInstance().updateAccountPwd(map);
            }

            @Override
            public void UpdataView() {
                popupWindow.dismiss();
                // Closes the popup and hides the arrow icon; the field background is restored by
                // the dismiss listener.
                hcAccountPullIv.setVisibility(View.INVISIBLE);

            }

            @Override
            public void AccountSetEdit(AccountPwdInfo info){
                // Fills both fields but leaves the popup open, unlike a row click.
                hcAccountEt.setText("" + info.getAccount());
                hcPwdEt.setText("" + info.getPwd());
            }
        });

    }

}
