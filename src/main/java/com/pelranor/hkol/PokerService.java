/*
 * Runs as a started service that refuses binding. onCreate registers the notification channel and
 * creates the LocalPushChecker, which stays reachable through the static pushClient until
 * onDestroy stops and drops it. GetUserInfo copies the saved account from shared preferences into
 * fields that ShowMsg then attaches to each notification's launch intent. Each notification takes
 * its number from a counter kept in shared preferences.
 */
package com.pelranor.hkol;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.pelranor.common.GlobalMethod;

/**
 * Local push service: started by the game's activity, it runs a LocalPushChecker and shows its
 * messages as notifications that open the game.
 */
public class PokerService extends Service {
	public final static String TAG = PokerService.class.getSimpleName() + " ";
	private final static String CHANNEL_ID = "local_push";

	/**
	 * Static, so the checker can be reached without the service instance. It is null before
	 * onCreate and after onDestroy.
	 */
	public static LocalPushChecker pushClient = null;

	//游戏保存的帐号
	public String strUserName = "";
	public String strPassWd = "";
	public long tmLastLogin = 0;//上次登录时间(秒)

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.d(TAG, "onCreate()");
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel must exist before ShowMsg posts to CHANNEL_ID. Creating it again with the
		// same id on a later onCreate is allowed.
		notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
		pushClient = new LocalPushChecker(this);
	}

	@Override
	public void onDestroy()
	{
		Log.d(TAG, "onDestroy()");
		// Clears the flag on the checker object itself, so code still holding that object sees
		// running as false.
		pushClient.running = false;
		pushClient = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	//push服务没有运行时才需要启动
	public static boolean CheckIfNeedPush(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The first running service whose class name equals PokerService's makes this return
		// false.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE))
		{
			if (info.service.getClassName().equals(PokerService.class.getName()))
			{
				return false;
			}
		}
		return true;
	}

	//读取游戏保存的帐号
	public void GetUserInfo()
	{
		strUserName = GlobalMethod.GetSharedPreferencesStr(this, "str_key_UserName");
		strPassWd = GlobalMethod.GetSharedPreferencesStr(this, "str_key_PassWd");
		tmLastLogin = GlobalMethod.GetSharedPreferencesInt(this, "int_key_LastLogin");
	}

	//显示通知,点击后打开游戏
	public void ShowMsg(String strTitle, String strText, String strUrl, String strFlag)
	{
		// The counter reads 0 when unset, so the first message is number 1. With 4 stored, this
		// writes 5 and uses 5 as both the PendingIntent request code and the notification id. Each
		// message therefore gets its own intent and does not replace an earlier notification.
		int iPushCount = GlobalMethod.GetSharedPreferencesInt(this, "int_key_push_count") + 1;
		GlobalMethod.SetSharedPreferencesInt(this, "int_key_push_count", iPushCount);

		Intent intent = new Intent();
		intent.setClassName(this, GlobalMethod.GetLaunchActivityName(this));
		intent.putExtra("push_Msg", strFlag + strText);
		intent.putExtra("push_IniUrl", strUrl);
		intent.putExtra("push_Count", iPushCount);
		// Account extras are added only after GetUserInfo has found a saved user name. Without
		// that call the fields stay empty and the extras are left out.
		if (strUserName.length() > 0)
		{
			intent.putExtra("push_UserName", strUserName);
			intent.putExtra("push_PassWd", strPassWd);
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(this, iPushCount, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(strTitle)
				.setContentText(strText)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		notificationManager.notify(iPushCount, notification);
		Log.d(TAG, "ShowMsg() title=" + strTitle + ",push_Count=" + iPushCount);
	}
}
