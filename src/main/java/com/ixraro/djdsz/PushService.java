/*
 * Queues local notifications in a static list, then hands them to this service as intent extras
 * and shows each one on a timer. pushNotification only adds to the list. startNotification copies
 * the whole list into one start intent, keyed by index, and onStartCommand schedules one repeating
 * TimerTask per entry on a shared static Timer. cleanAllNotification cancels the shown
 * notifications and the timer, and empties the list. m_Activity must be set before any of the
 * static methods run.
 */
package com.ixraro.djdsz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class PushService extends Service 
{
	/**
	 * Shared by every scheduled task. Once cancelled it cannot be reused, so it is set to null and
	 * rebuilt on the next start.
	 */
	static Timer timer ; 
	private static Vector<PushInfo> pushInfos = new Vector<PushInfo>();
	public static Activity m_Activity;
    public static 	int index = 0;

    public PushService()
    {
    
    }
    @Override
    public void onCreate()
    {
    }
    
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onDestroy()
	{
	    super.onDestroy();
	}
	
	public static void cleanAllNotification()
	{
		NotificationManager nm = (NotificationManager) m_Activity.getSystemService(NOTIFICATION_SERVICE);//从系统中获取通知管理器 
        nm.cancelAll(); 
        if(timer != null){
        	timer.cancel();
        	timer = null;
        }
        if (pushInfos != null) {
        	pushInfos.clear();
        }
	}
	
	public static void pushNotification(int delayTime, long repTime, String tickerText, String contentTitle,
        String contentText, String smallIcon, String bundle)
	{
		PushInfo pushInfo = new PushInfo();
		pushInfo.delayTime = delayTime;
		pushInfo.tickerText = tickerText;
		pushInfo.contentTitle = contentTitle;
		pushInfo.contentText = contentText;
		pushInfo.smallIcon = smallIcon;
		pushInfo.bundle = bundle;
		pushInfo.repTime = repTime;
		if (pushInfos == null) {
			pushInfos = new Vector<PushInfo>();
		}
		pushInfos.add(pushInfo);
	}
		  
	/**
	 * The list is not emptied here, so a second call sends the same entries again, and
	 * onStartCommand adds a second set of tasks to the running timer.
	 */
	public static void startNotification()
	{
		if (pushInfos == null) {
			return;
		}
		Intent serviceIntent = new Intent(m_Activity, PushService.class);
		// Each field gets its index as a suffix, so entry 0 is read back as delayTime0,
		// contentTitle0 and so on, with count telling how many entries to read.
		serviceIntent.putExtra("count", pushInfos.size());
		for (int i = 0;i<pushInfos.size();i++) {
			PushInfo pushInfo = pushInfos.elementAt(i);
			serviceIntent.putExtra("id" + i, i);
			serviceIntent.putExtra("delayTime"+i, pushInfo.delayTime);
			serviceIntent.putExtra("tickerText"+i, pushInfo.tickerText);
			serviceIntent.putExtra("contentTitle"+i, pushInfo.contentTitle);
			serviceIntent.putExtra("contentText"+i, pushInfo.contentText);
			serviceIntent.putExtra("smallIcon"+i, pushInfo.smallIcon);
			serviceIntent.putExtra("bundle"+i, pushInfo.bundle);
			serviceIntent.putExtra("repTime"+i, pushInfo.repTime);
		}
		m_Activity.startService(serviceIntent);
	}
	
	@Override
	@SuppressLint("NewApi")
	public int onStartCommand(final Intent intent, int flags, int startId) 
	{
		// With no intent there is nothing to schedule, and the service returns at once.
		if (intent == null) {
			return 0;
		}
		if(timer==null) {
			timer = new Timer();
		}
		// Each entry fires first after delayTime milliseconds and again every repTime
		// milliseconds. Timer rejects a repTime of zero or less, so every entry needs a positive
		// repeat.
		final int count = intent.getIntExtra("count", 0);
		for (int i=0;i<count;i++) 
		{
	    	// Copies i into a final local that the task reads when it runs later.
	    	final int index = i;
			timer.schedule(new TimerTask(){
				  // Obtained when the task is created, on the thread calling onStartCommand.
				  NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);//从系统中获取通知管理器 
				  @Override
				  public void run() 
				  {
					  Log.e("addNotification","===========onStartCommand======= run===================");
					  Resources res = getResources();
					  PackageManager packageManager = getPackageManager();//包管理器
					  // The tap target is the launch intent of the package named by the entry's
					  // bundle extra.
					  Intent mainActivity = packageManager.getLaunchIntentForPackage(intent.getStringExtra("bundle"+index));
					  TaskStackBuilder stackBuilder = TaskStackBuilder.create(PushService.this);
					  stackBuilder.addNextIntent(mainActivity);
					  //添加返回游戏的Intent到Back栈
					  PendingIntent pendingIntent = PendingIntent.getActivity(PushService.this, 0, mainActivity, PendingIntent.FLAG_UPDATE_CURRENT); //点击消息时打开游戏
	                  NotificationCompat.Builder builder = new NotificationCompat.Builder(PushService.this);  //创建一个通知
	                  builder.setContentIntent(pendingIntent)   //点击之后发送的Intent，一般是开启一个UI
	                  .setAutoCancel(true)  //设置为true系统会在点击消息后自动把通知清除
	                  .setContentTitle(intent.getStringExtra("contentTitle"+index)) //设置消息的标题，也就是顶部通知栏的标题
	                  .setContentText(intent.getStringExtra("contentText"+index)); //设置内容，长度受限制
	                  builder.setTicker(intent.getStringExtra("tickerText"+index));    //消息在手机通知栏弹出时显示在顶部的"滚动"文字，当然是在第一次提示的时候显示了
	                  
	                  // The icon is looked up by name among this package's drawables.
	                  builder.setSmallIcon(res.getIdentifier(intent.getStringExtra("smallIcon"+index),
	                		  "drawable", getPackageName())); //设置通知标志
	                  // Default sound, vibration and lights.
	                  builder.setDefaults(Notification.DEFAULT_ALL);
	                  Notification notification = builder.build();
	                  // The notification id is the entry index, so each repeat replaces the
	                  // earlier notification instead of adding another.
	                  nm.notify(intent.getIntExtra("id"+index, 0), notification);
				 }
			},intent.getIntExtra("delayTime"+i, 0),intent.getLongExtra("repTime"+i, 0));
		}

		return super.onStartCommand(intent, flags, startId);
	}

}
