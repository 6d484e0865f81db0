package com.zenlanor.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.view.View;

/**
 * 手机采集器实现类
 */
@SuppressLint("NewApi")
public class CellphoneCollector {
	/**
	 * Each URL pair differs only in host; Initialize picks one set per LOCATION and copies it into
	 * the instance fields.
	 */
	static final String CN_BindUrl = "https://www.collector-cn.example" + "/cellphonecollector/bind";
	static final String US_BindUrl = "https://www.collector-us.example" + "/cellphonecollector/bind";
	static final String CN_FeedbackUrl = "https://www.collector-cn.example" + "/feedbacks";
	static final String US_FeedbackUrl = "https://www.collector-us.example" + "/feedbacks";
	static final String CN_ComplaintUrl = "https://www.collector-cn.example" + "/complaint";
	static final String US_ComplaintUrl = "https://www.collector-us.example" + "/complaint";

	public enum LOCATION {
		LC_CN, LC_US
	}

	private String BindUrl;
	private String FeedbackUrl;
	private String ComplaintUrl;
	/**
	 * One NavigationWebView serves every request. Each call overwrites its fields, and fields a
	 * call does not set keep values from earlier calls.
	 */
	private NavigationWebView navwebview = new NavigationWebView();

	/**
	 * 手机采集器初始化方法
	 * 
	 * @param mActivity
	 *            用于显示手机采集器以及管理其生命周期，使用Activity担当。
	 * @param location
	 *            初始化服务器地址，LC_CN初始化中国服务器，LC_US服务器初始化美国服务器
	 */
	public void Initialize(Activity mActivity, LOCATION location) {
		navwebview.mActivity = mActivity;

		// A null location throws NullPointerException here. The default branch leaves all three
		// URLs null.
		switch (location) {
		case LC_CN:
			BindUrl = CN_BindUrl;
			FeedbackUrl = CN_FeedbackUrl;
			ComplaintUrl = CN_ComplaintUrl;
			break;
		case LC_US:
			BindUrl = US_BindUrl;
			FeedbackUrl = US_FeedbackUrl;
			ComplaintUrl = US_ComplaintUrl;
			break;
		default:
			break;
		}

		// The view is prepared and hidden once here. Each request below makes it visible before
		// loading its URL, so Initialize must run first.
		navwebview.getParameters();
		navwebview.getView();
		navwebview.mWebView.setVisibility(View.GONE);

	}

	/**
	 * @param version
	 *            手机采集版本号，暂时传"1.0"即可(需要参数)
	 * @param appkey
	 *            分配的ID号(需要参数)
	 * @param location
	 * 	          手机采集参数(需要参数)
	 * @param userid
	 *            具体的帐号名称，用于唯一分类帐号(需要参数)
	 * @param roleid
	 *            具体的角色ID号，用于唯一分类角色(需要参数)
	 * @param serverid
	 *            具体的服务器ID号，用于唯一分类服务器(需要参数)
	 * @param rolelevel
	 *            具体的角色等级(需要参数)
	 * @param mCollectorCallback
	 *            回调返回操作状态，处理回调返回的参数（CR_BIND_SUCESS表示绑定成功，CR_UNBIND_SUCESS表示解除绑定成功）
	 * 
	 */
	public void BingCellphone(String version, String appkey, String location,
			String userid, String roleid, String serverid, int rolelevel,
			CollectorCallback mCollectorCallback) {
		navwebview.version = version;
		navwebview.appkey = appkey;
		navwebview.location = location;
		navwebview.userid = userid;
		navwebview.roleid = roleid;
		navwebview.serverid = serverid;
		// Stored as text, e.g. rolelevel 35 becomes "35".
		navwebview.rolelevel = String.valueOf(rolelevel);
		// State codes used by this class: "1" bind, "3" feedback, "4" complaint.
		navwebview.state = "1";
		navwebview.CB = mCollectorCallback;
		// Only appkey, userid, serverid and roleid go into the query, URL-encoded. version,
		// location and rolelevel are only stored on navwebview.
		navwebview.URL = BindUrl + "?appkey=" + Uri.encode(navwebview.appkey) + "&userid="
				+ Uri.encode(navwebview.userid) + "&serverid=" + Uri.encode(navwebview.serverid)
				+ "&roleid=" + Uri.encode(navwebview.roleid);
		navwebview.mWebView.setVisibility(View.VISIBLE);
		navwebview.mWebView.loadUrl(navwebview.URL);
	}

	/**
	 * @param appkey
	 *            分配的ID号(需要参数)
	 * @param serverid
	 *            用户的服务器ID号(需要参数)
	 * @param userid
	 *            用户的帐号ID号，用于唯一分类用户(需要参数)
	 * @param account
	 *            用户在手机上的帐号的登录帐号ID号，用于唯一分类登录帐号(需要参数)
	 * @param secret
	 *            用户在手机上的帐号的登录帐号密码号，用于唯一分类登录密码(需要参数)
	 * @param mCollectorCallback
	 *            回调返回操作状态，处理回调返回的参数（CR_FEEDBACK_SUCESS表示提交反馈成功）
	 * 
	 */
	public void SubmitFeedback(String appkey, String serverid, String userid,
			String account, String secret,
			CollectorCallback mCollectorCallback) {
		navwebview.appkey = appkey;
		navwebview.serverid = serverid;
		navwebview.userid = userid;
		navwebview.account = account;
		navwebview.secret = secret;

		navwebview.state = "3";
		navwebview.CB = mCollectorCallback;
		// Feedback and complaint load the bare URL with no query; their parameters are only stored
		// on navwebview.
		navwebview.URL = FeedbackUrl;
		navwebview.mWebView.setVisibility(View.VISIBLE);
		navwebview.mWebView.loadUrl(navwebview.URL);
	}

	/**
	 * @param appkey
	 *            分配的ID号(需要参数)
	 * @param destid
	 *            用于唯一分类被举报用户(需要参数)
	 * @param userid
	 *            用于唯一分类举报用户(需要参数)
	 * @param serverid
	 *            服务器ID号，用于唯一分类服务器(需要参数)
	 * @param secret 
	 *            校验码(需要参数)
	 * @param mCollectorCallback
	 *            回调返回操作状态，处理回调返回的参数（CR_COMPLAINT_SUCESS表示提交投诉成功）
	 */
	public void SubmitComplaint(String appkey, String serverid, String userid,
			String destid, String secret,
			CollectorCallback mCollectorCallback) {
		navwebview.appkey = appkey;
		navwebview.userid = userid;
		navwebview.destid = destid;
		navwebview.serverid = serverid;
		navwebview.secret = secret;

		navwebview.state = "4";
		navwebview.CB = mCollectorCallback;
		navwebview.URL = ComplaintUrl;
		navwebview.mWebView.setVisibility(View.VISIBLE);
		navwebview.mWebView.loadUrl(navwebview.URL);
	}

}
