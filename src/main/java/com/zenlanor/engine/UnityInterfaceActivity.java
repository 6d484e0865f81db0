/*
 * Unity activity whose public methods are called from Unity scripts; each posts its work to the
 * Android UI thread and forwards it to one shared CellphoneCollector. Bind, feedback and complaint
 * each get a new UnityCollectorCallbackImp, so their results come back to Unity as messages.
 */
package com.zenlanor.engine;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityInterfaceActivity extends UnityPlayerActivity {

	/**
	 * One collector per activity, shared by every call made through this activity.
	 */
	private CellphoneCollector CC = new CellphoneCollector();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	// 初始化
	//location 1 为中国 2 为美国
	@SuppressLint("NewApi")
	public void Initialize(final String location){
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// "1" selects LC_CN and "2" selects LC_US, ignoring case; any other value makes no
            	// call.
            	if(location.equalsIgnoreCase("1")){
        			CC.Initialize(UnityPlayer.currentActivity, CellphoneCollector.LOCATION.LC_CN);
            	} else if(location.equalsIgnoreCase("2")){
            		CC.Initialize(UnityPlayer.currentActivity, CellphoneCollector.LOCATION.LC_US);
            	}
            }
        });
	}
	// 绑定
	public void BingCellphone(final String ver,final String aid,final String locat,final String uid,final String rid,final String sid,final int lv) {
		// The parameters are final so the runnable can capture them; the call runs later on the UI
		// thread, so this method returns before binding starts.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityCollectorCallbackImp callbackImp = new UnityCollectorCallbackImp(); // Unity 回调函数
				CC.BingCellphone(ver,aid,locat,uid,rid,sid,lv,callbackImp);
			}
		});
	}
	//反馈	
	public void SubmitFeedback(final String aid,final String sid,final String uid,final String acc,final String sc) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityCollectorCallbackImp callbackImp = new UnityCollectorCallbackImp(); // Unity 回调函数
				CC.SubmitFeedback(aid,sid,uid,acc,sc,callbackImp);
			}
		});
	}
	//申诉
	public void SubmitComplaint(final String aid,final String sid,final String uid,final String did,final String sc) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityCollectorCallbackImp callbackImp = new UnityCollectorCallbackImp(); // Unity 回调函数
				CC.SubmitComplaint(aid,sid,uid,did,sc,callbackImp);
			}
		});
	}
}
