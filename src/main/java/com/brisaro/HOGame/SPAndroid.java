/*
 * Base platform adapter that a GameApp activity drives: init stores the activity, and every other
 * hook, from login and payment to the activity lifecycle callbacks, has a default that a subclass
 * such as SPv2jodo can override. Most defaults take no action. The two that act are quit, which
 * asks the player through a localized yes/no dialog before calling the activity's systemCleanup,
 * and customCommand, which copies text to the clipboard. Both read m_Activity, so init must run
 * before either is called.
 */
package com.brisaro.HOGame;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class SPAndroid
{
    /**
     * Set only by init; quit and customCommand call methods on it, so it must be assigned before
     * they run.
     */
    public GameApp m_Activity = null;
    
    /**
     * Subclasses call this through super.init before their own setup, as SPv2jodo does, so the
     * activity is in place for anything that follows.
     */
    public void init( GameApp GameActivity )
    {
        m_Activity = GameActivity;
    }
    
    public String getTargetType() { return ""; }
    public boolean IsPlayStore() { return false; }
    
    public void login() 
    {
    }
    
    public void OnLogin( String accountId , String avatarId , String avatarName, String serverId ) {}
    
    public void advanceLogin( int loginType )
    {}
    
    public void logout() {}
    
    public void switchAccount() 
    {
    }
    
    /**
     * The default ignores every argument; a subclass maps the fields its payment service needs, as
     * SPv2jodo does with order, product, role and server.
     */
    public void pay
    (
                  String orderId      // 订单ID,必须保证唯一
                , String rmb          //道具金额
                , String productName
                , String productId    //游戏道具ID
                , String appName      //应用游戏名称
                , String userName     //应用游戏中玩家用户名
                , String spUid        //第三方平台用户ID（联运必填、单机非必填）
                , String payCallbackUrl //回调通知完整的完整URL请求路径
                , String AdditionalDesc
                , String balance
                , String vipLevel
                , String level
                , String guild
                , String avatarName
                , String avatarID
                , String serverName
                , String spProductId
                , String serverId
                , String avatarCreateTime
                    )
    {
    }
    
    public void pay1sdkExtend
            (
      String orderId      // 订单ID,必须保证唯一
    , String rmb          //道具金额
    , String productName
    , String productId    //游戏道具ID
    , String appName      //应用游戏名称
    , String userName     //应用游戏中玩家用户名
    , String spUid        //第三方平台用户ID（联运必填、单机非必填）
    , String payCallbackUrl //回调通知完整的完整URL请求路径
             )
    {
    }

    public void setAvatarInfo(String uId, String roleId, String roleName, String roleLevel, String serverName, int serverId, String GuildName )
    {
    }

   /**
    * This eight-argument form drops avatarCreateTime and forwards the rest to the seven-argument
    * form, so a subclass that overrides only the seven-argument form still receives these calls;
    * SPv2jodo overrides this form instead.
    */
   public  void setAvatarInfo(String uId, String roleId, String roleName, String roleLevel, String serverName, int serverId, String GuildName, String avatarCreateTime)
   {
       setAvatarInfo( uId ,  roleId, roleName, roleLevel ,serverName ,serverId, GuildName );
   }

    public void onPayResult(int errorCode)
    {
    }

    public void FaceBookInviteFriend()
    {
    }
    
    public void FaceBookLikeGame()
    {
    }
    
    public void FaceBookShareGame()
    {
    }
    
    public void share()
    {
    }

    /**
     * Builds a confirm dialog whose title, message and button labels come from the activity's
     * LocalizeMessage lookups for the keys Notification, LeaveGame, Yes and No.
     */
    public void quit()
    {
        AlertDialog.Builder query = new AlertDialog.Builder(m_Activity)
                .setTitle(m_Activity.LocalizeMessage("Notification"))
                .setMessage(m_Activity.LocalizeMessage("LeaveGame"));
        query.setPositiveButton(m_Activity.LocalizeMessage("Yes"),
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button ends the game, through the activity's
                        // systemCleanup.
                        m_Activity.systemCleanup();
                    }
                });
        // The negative button's listener is empty, so pressing it just closes the dialog and the
        // game keeps running.
        query.setNegativeButton(m_Activity.LocalizeMessage("No"),
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog dialog = query.create();
        dialog.show();
    }
    
    /**
     * The lifecycle hooks below are empty defaults; a subclass overrides the ones its service
     * needs and calls super first, as SPv2jodo does.
     */
    public void onCreate( Bundle savedInstanceState ) { }

    public void onStart()
    {

    }
    
    public void onResume() {}
    
    public void onStop() {}
    
    public void onDestroy()
    {

    }
    
    public void onPause(){}
    
    public void onRestart(){}
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    
    public void onNewIntent(Intent intent) {}
    
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {}
    
    public void onConfigurationChanged(Configuration newConfig) {}
    
    public void setLanguage( String language ) {}
    
    /**
     * Only the CopyToClipBoard command is handled here: arg1 is the text copied, arg2 is ignored,
     * and any other command has no effect. Subclasses call this first and then test their own
     * commands.
     */
    public void customCommand( String command , String arg1 , String arg2 )
    {
        if( command.equals("CopyToClipBoard") )
        {
            try
            {
                ClipboardManager cm = (ClipboardManager)m_Activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is fixed; only arg1 becomes the plain-text content of the
                // clipboard.
                ClipData data = ClipData.newPlainText("Label", arg1);
                cm.setPrimaryClip(data);
            }
            catch (Exception ex)
            {
                // A failure from the clipboard service is printed and swallowed, so the caller
                // never sees it.
                ex.printStackTrace();
            }
        }
    }
    
    public void updateLevel(String Uid, String roleid, String Rolename, String roleLevel, String ServerName, int ServerID, String avatarCreateTime)
    {

    }

    public void shareScreenShot()
    {
    }

    public void onInputBoxSubmit( String inputText , int KeyboardId )
    {
    }

    public boolean enableWelcomSplash() { return false;}
}
