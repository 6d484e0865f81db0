/*
 * Builds a centered WebView over the host activity and links it with a page in both directions.
 * getView creates the view and installs its clients and the jsObj bridge. The public fields,
 * filled by the caller and by getParameters, are pushed into the page through a JavaScript setter
 * chosen by state once a page from the URL origin finishes loading. Page actions call back through
 * the bridge, which reports a result to CB and hides the view; load errors do the same with a
 * timeout result. mActivity must be set before getView or getParameters run.
 */
package com.zenlanor.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class NavigationWebView {

	/**
	 * Host activity; every UI step and system query goes through it, so it must be non-null before
	 * getView.
	 */
	public Activity mActivity = null;
	public WebView mWebView = null;
	/**
	 * Receives results from the bridge and from load errors; may stay null, in which case results
	 * are dropped but the view is still hidden.
	 */
	public CollectorCallback CB = null;
	public String version = "";// 游戏版本号
	public String operators = "";// 运营商
	public String appkey = "";
	public String location = "";
	public String userid = "";
	public String destid = "";
	public String roleid = "";
	public String serverid = "";
	public String rolelevel = "";
	public String deviceid = "";
	public String device = "";
	public String system = "";
	public String resolutin = "";
	public int memorytotal = 0;
	public String netwrok = "";
	public String ip = "";
	public String hashid = "";
	public String account = "";
	public String secret = "";
	/**
	 * Home address; pages on its scheme, host and port stay in the WebView and receive parameters,
	 * and all other pages open externally.
	 */
	public String URL = "";
	/**
	 * Selects the setter run when the home page loads: "1" full device and role data, "2" hashid
	 * only, "3" feedback data, "4" complaint data; any other value sends nothing. Compared
	 * ignoring case.
	 */
	public String state = "0";

	/**
	 * True when pageUrl shares scheme, host and port with URL, ignoring case and path, so every
	 * page of the home site counts. An empty or null URL makes every page home, and a null pageUrl
	 * is never home. Uri reports -1 for an absent port, so an address with an explicit default
	 * port does not match one without it.
	 */
	private boolean isHomePage(String pageUrl) {
		if (URL == null || URL.length() == 0)
			return true;
		if (pageUrl == null)
			return false;
		Uri home = Uri.parse(URL);
		Uri page = Uri.parse(pageUrl);
		return home.getScheme() != null
				&& home.getScheme().equalsIgnoreCase(page.getScheme())
				&& home.getHost() != null
				&& home.getHost().equalsIgnoreCase(page.getHost())
				&& home.getPort() == page.getPort();
	}

	private static String jsString(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || " +/=._-*,:".indexOf(c) >= 0) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		sb.append("'");
		return sb.toString();
	}

	/**
	 * Fills the device fields from the helper utilities; call it after mActivity is set and before
	 * the home page loads, because onProgressChanged reads these fields for state "1".
	 */
	public void getParameters() {
		version = MbiSystemUtils.getAppVersionName(mActivity);
		operators = MbiSystemUtils.getOperator(mActivity);
		deviceid = MbiSystemUtils.getDeviceIdFromPhone(mActivity);
		device = MbiSystemUtils.getProduct() + " " + MbiSystemUtils.getModel();
		system = MbiSystemUtils.getSystemVersion();
		// Width and height joined with "*", for example "1080*1920".
		resolutin = MbiSystemUtils.getScreenWidthSize(mActivity) + "*"
				+ MbiSystemUtils.getScreenHeightSize(mActivity);
		memorytotal = (int) MbiSystemUtils.getMemoryTotalMB();
		netwrok = NetWorkUtils.getNetType(mActivity);
		ip = NetWorkUtils.getLocalIpAddress(mActivity);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void getView() {
		try {
			// Nothing is loaded here; a URL has to be loaded on mWebView after getView returns.
			mWebView = new WebView(mActivity);
			// 获得焦点
			mWebView.requestFocus();
			// 设置背景透明
			mWebView.setBackgroundColor(0);
			// The back key walks the WebView history; when there is none it returns false so the
			// activity handles the key.
			mWebView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& mWebView.canGoBack()) {
						mWebView.goBack();
						return true;
					}
					return false;
				}
			});
			// 设置WebView的客户端
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 返回true表示网页在当前webview中加载；其他站点的网页交给浏览器，不带jsObj
					if (!isHomePage(url)) {
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					}
					view.loadUrl(url);
					return true;
				}

				// 连接失败时触发
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// Any load error, whatever its code, is reported as CR_TIMEOUT, then the view
					// is hidden and emptied on the UI thread.
					if (CB != null)
						CB.CollectorResult(CollectorCallback.COLLECTORRESULET.CR_TIMEOUT);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mWebView.setVisibility(View.GONE);
							mWebView.loadUrl("");
						}
					});
				}
			});
			// 设置WebChromeClient
			mWebView.setWebChromeClient(new WebChromeClient() {
				// 加载进度回调
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Only a fully loaded home-origin page gets parameters, so pages of other
					// sites never receive the device or account fields.
					if (newProgress == 100 && isHomePage(view.getUrl())) {
						if (state.equalsIgnoreCase("1")) {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Fifteen arguments in a fixed order, matched by position to
									// the page's setParameters; destid is not among them and
									// memorytotal arrives as a quoted string.
									mWebView.loadUrl("javascript: setParameters("
											+ jsString(version)
											+ ","
											+ jsString(operators)
											+ ","
											+ jsString(appkey)
											+ ","
											+ jsString(location)
											+ ","
											+ jsString(userid)
											+ ","
											+ jsString(roleid)
											+ ","
											+ jsString(serverid)
											+ ","
											+ jsString(rolelevel)
											+ ","
											+ jsString(deviceid)
											+ ","
											+ jsString(device)
											+ ","
											+ jsString(system)
											+ ","
											+ jsString(resolutin)
											+ ","
											+ jsString(memorytotal)
											+ "," + jsString(netwrok) + "," + jsString(ip) + ")");
								}
							});
						}
						if (state.equalsIgnoreCase("2")) {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mWebView.loadUrl("javascript: setParametersHid("
											+ jsString(hashid) + ")");
								}
							});
						}
						if (state.equalsIgnoreCase("3")) {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The feedback and complaint setters differ only in their
									// fourth argument: account here, destid for state "4".
									mWebView.loadUrl("javascript: setParametersFeedback("
											+ jsString(appkey)
											+ ","
											+ jsString(serverid)
											+ ","
											+ jsString(userid)
											+ ","
											+ jsString(account)
											+ ","
											+ jsString(secret)
											+ ")");
								}
							});
						}
						if (state.equalsIgnoreCase("4")) {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mWebView.loadUrl("javascript: setParametersComplaint("
											+ jsString(appkey)
											+ ","
											+ jsString(serverid)
											+ ","
											+ jsString(userid)
											+ ","
											+ jsString(destid)
											+ ","
											+ jsString(secret)
											+ ")");
								}
							});
						}
					}
				}
			});
			WebSettings setting = mWebView.getSettings();
			// 允许JS执行
			setting.setJavaScriptEnabled(true);
			setting.setJavaScriptCanOpenWindowsAutomatically(true);
			// 支持打开新窗口
			setting.setSupportMultipleWindows(true);
			// 设置编码格式
			setting.setDefaultTextEncodingName("utf-8");
			setting.setUseWideViewPort(true);
			setting.setLoadWithOverviewMode(true);
			// 不支持缩放
			setting.setSupportZoom(false);
			// Registers the bridge under the name jsObj; JavaScript in pages loaded in this
			// WebView can call its annotated methods.
			mWebView.addJavascriptInterface(getHtmlObject(), "jsObj");

			// 设置宽高
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			// The size is 80% of each screen dimension, truncated; for example 1080x1920 pixels
			// gives 864x1536.
			int webWidth = (int) (screenWidth * 0.8);
			int webHeight = (int) (screenHeight * 0.8);
			try {
				// The same params object centers both the wrapper layout in the content view and
				// the WebView inside it.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(webWidth, webHeight);
				params.gravity = Gravity.CENTER;
				mWebView.setLayoutParams(params);
				Context cont = mActivity.getApplicationContext();
				LinearLayout layout = new LinearLayout(cont);
				// The wrapper is added on top of the existing content; failures here are caught
				// separately, so the outer catch only covers view setup.
				mActivity.addContentView(layout, params);
				layout.addView(mWebView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Object中的方法会暴露给js调用
	private Object getHtmlObject() {
		// Bridge methods run on a WebView background thread, so each change to mWebView is posted
		// to the UI thread; CB, by contrast, is called on that background thread.
		Object insertObj = new Object() {
			@JavascriptInterface
			public String bind(String msg) {
				if (CB != null)
					CB.CollectorResult(CollectorCallback.COLLECTORRESULET.CR_BIND_SUCESS);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWebView.setVisibility(View.GONE);
						mWebView.loadUrl("");
					}
				});
				return "done";
			}

			@JavascriptInterface
			public String unbind(String msg) {
				if (CB != null)
					CB.CollectorResult(CollectorCallback.COLLECTORRESULET.CR_UNBIND_SUCESS);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWebView.setVisibility(View.GONE);
						mWebView.loadUrl("");
					}
				});
				return "done";
			}

			@JavascriptInterface
			public String feedback() {
				if (CB != null)
					CB.CollectorResult(CollectorCallback.COLLECTORRESULET.CR_FEEDBACK_SUCESS);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWebView.setVisibility(View.GONE);
						mWebView.loadUrl("");
					}
				});
				return "done";
			}

			@JavascriptInterface
			public String complaint() {
				if (CB != null)
					CB.CollectorResult(CollectorCallback.COLLECTORRESULET.CR_COMPLAINT_SUCESS);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWebView.setVisibility(View.GONE);
						mWebView.loadUrl("");
					}
				});
				return "done";
			}

			@JavascriptInterface
			public void OpenFileDialog() {
				// The image callback is registered before the gallery opens so the result has a
				// receiver; the returned bytes reach the page's setImage as Base64 text with the
				// type tag IF_JPG.
				AN_Bridge.SetImageCallback(new DataCallback() {
					@Override
					public void Process(byte[] dstdata) {
						final String dstastr = Base64.encode(dstdata);
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mWebView.loadUrl("javascript: setImage('IF_JPG','"
										+ dstastr + "')");
							}
						});
					}
				});
				AN_Bridge.GetImageFromGallery(mActivity);
			}

			@JavascriptInterface
			public void startRecord() {
				// The callback is set before recording starts; the recorded bytes reach the page's
				// setVoice as Base64 text with the tag VF_MP3.
				AN_Bridge.SetAudioCallback(new DataCallback() {
					@Override
					public void Process(byte[] dstdata) {
						final String dstastr = Base64.encode(dstdata);
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mWebView.loadUrl("javascript: setVoice('VF_MP3','"
										+ dstastr + "')");
							}
						});
					}
				});
				AN_Bridge.StartRecordAudio(mActivity);
			}

			@JavascriptInterface
			public void stopRecord() {
				AN_Bridge.StopRecordAudio();
			}

			@JavascriptInterface
			public void sendtojs() {

			}

			@JavascriptInterface
			public void sendHidtojs() {

			}

			@JavascriptInterface
			public void close() {
				if (CB != null)
					CB.CollectorResult(CollectorCallback.COLLECTORRESULET.CR_CLOSE);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWebView.setVisibility(View.GONE);
						mWebView.loadUrl("");
					}
				});
			}
		};
		return insertObj;
	}
}
