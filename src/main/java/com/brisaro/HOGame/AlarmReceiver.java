/*
 * Turns a broadcast carrying "id", "title" and "content" extras into a status-bar notification
 * that opens GameApp when tapped. The id is collapsed into a notification slot: the SHOP ids share
 * slot 2, the TILI ids share slot 1, and any other id uses slot 0. Within a slot, a newer alarm
 * replaces the shown notification instead of adding another.
 */
package com.brisaro.HOGame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver{
	public static final int LOCAL_NOTIFICATION_TILI_1 = 0x1; // 体力通知
	public static final int LOCAL_NOTIFICATION_TILI_2 = 0x2; // 体力通知
	public static final int LOCAL_NOTIFICATION_TILI_3 = 0x3; // 体力通知
	
	public static final int LOCAL_NOTIFICATION_SHOP_1 = 0x5; // 商城通知
	public static final int LOCAL_NOTIFICATION_SHOP_2 = 0x6; // 商城通知
	public static final int LOCAL_NOTIFICATION_SHOP_3 = 0x7; 
	public static final int LOCAL_NOTIFICATION_SHOP_4 = 0x8; 

	private NotificationManager manager;	// 通知管理

	@Override
	public void onReceive(Context context, Intent intent) {
		
        manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);	// 获得通知栏
        
        // A missing "id" extra reads as 0, which matches no case and so posts in slot 0.
        int id = intent.getIntExtra("id", 0);
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        int notifyId = 0;
        
   	 	switch ( id ) {
		case LOCAL_NOTIFICATION_SHOP_1:
		case LOCAL_NOTIFICATION_SHOP_2:
		case LOCAL_NOTIFICATION_SHOP_3:
		case LOCAL_NOTIFICATION_SHOP_4:			
			notifyId = 2;
		break;
		
		case LOCAL_NOTIFICATION_TILI_1:
		case LOCAL_NOTIFICATION_TILI_2:
		case LOCAL_NOTIFICATION_TILI_3:
			notifyId = 1;
		break;
		default:
		break;
   	 	}
        
        try {
	        Intent notify_intent = new Intent(context, GameApp.class);
			
	        // Request code 0 and flags 0 give every notification an equivalent PendingIntent that
	        // launches the same GameApp screen.
	        PendingIntent pi = PendingIntent.getActivity(context, 0, notify_intent, 0);
	        
	        Notification.Builder builder = new Notification.Builder(context)            
	        	.setContentTitle(title)
	        	.setContentText(content)	  
	        	.setSmallIcon(context.getApplicationInfo().icon)
	        	.setContentIntent(pi)  
	        	.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);
	        
	        
	        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        Notification n = builder.build();

	        nm.notify(notifyId, n); 
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }	
}
