/*
 * Loads two lists for an account menu view, the available login ways and the gift messages,
 * through the same account-menu model field. Each list reaches the view in its own success
 * callback. Both requests report failures through the view's error method rather than onError.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IAccountMenuModel;
import com.selvidor.androidsdk.hcsdk.android.model.ITherrLoinModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.AccountMenuModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAccountMenuView;
import com.selvidor.androidsdk.hcsdk.bean.GiftMsgInfo;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;

import java.util.List;

public class AccountMenuPresenter<T extends IAccountMenuView> extends BasePresenter<T> {

    private IAccountMenuModel iAccountMenuModel = new AccountMenuModelImpl();

    public void getAccountMenu() {
        // Skips the request when the view reference holds nothing or the model field is null, so
        // no listener is registered without a view to receive the answer.
        if (mViewRef.get() == null || iAccountMenuModel == null)
            return;
       iAccountMenuModel.getLoginWayList(new ITherrLoinModel.ITherrLoinListenter() {
           @Override
           public void onComplete(List<TherrLoginTypeInfo> loginTypes) {
               getView().loadAccountMenu(loginTypes);
           }

           @Override
           public void onError(String msg) {
               getView().error(msg);
           }
       });
    }

    public void getGiftList() {
        // Same guard as getAccountMenu: no view or no model means no request.
        if (mViewRef.get() == null || iAccountMenuModel == null)
            return;
        iAccountMenuModel.getGiftList(new IAccountMenuModel.IGetGiftListListener() {
            @Override
            public void onSuccess(List<GiftMsgInfo> list) {
                getView().loadGift(list);
            }

            @Override
            public void onError(String msg) {
                getView().error(msg);
            }
        });
    }
}
