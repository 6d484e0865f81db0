/*
 * Wraps the WeChat open SDK for sharing. An init request reads the app id and secret from the
 * JSON, then creates and registers the API handle once per instance. A share request dispatches on
 * a content-type field to picture, web page or text sharing. Each share checks that WeChat is
 * installed, builds a media message with an optional thumbnail and sends it, and failures are
 * reported through SDKManager.SendResult under the share message id.
 */
package com.cy.dj.sdk.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class WeChatSDK extends AbstractSDK {
	
	/**
	 * Custom negative result codes: the first when WeChat is not installed, the second when
	 * sendReq rejects a picture share.
	 */
	public static final int WE_CHAT_ERR_CODE_NOT_INSTALLED = -10001;
	public static final int WE_CHAT_ERR_PIC_SIZE = -10002;
		
	/**
	 * Values of the wechatShareContentType field; any other value makes a share request do
	 * nothing.
	 */
	public static final int WE_CHAT_SHARE_CONTENT_PICTURE = 1;
	public static final int WE_CHAT_SHARE_CONTENT_TEXT = 2;
	public static final int WE_CHAT_SHARE_CONTENT_URL = 3;

	public static Context WeChatContent = null;
	/**
	 * Set by the first init request and used directly by every share method, so init must come
	 * first; the static fields are shared by all instances.
	 */
	public static IWXAPI iwxapi = null;
	public static String WeChatAppID = "";
	public static String WeChatSecret = "";
	
	
	/**
	 * Guards registration, so repeated init messages leave the existing handle and app id
	 * unchanged.
	 */
	private boolean inited = false;

	
	@Override
	public void RecvRequest(int msgID, JSONObject jsonMsg) {
		try
		{
			switch (msgID) {
			case SDKConst.INIT_MSG_ID:
				if(!inited){
					WeChatAppID = jsonMsg.getString("wechatAppID");
					WeChatSecret = jsonMsg.getString("wechatAppSecret");
					iwxapi = WXAPIFactory.createWXAPI(WeChatContent,
							WeChatAppID, false);
					iwxapi.registerApp(WeChatAppID);
					
				}
				inited = true;
				break;
			case SDKConst.SHARE_MSG_ID:
				// Every field is read before dispatch, so a missing key throws and the whole
				// request is only logged, even when the chosen type ignores that field.
				int scene = jsonMsg.getInt("wechatShareScene");
				int contentType = jsonMsg.getInt("wechatShareContentType");
				String userID = jsonMsg.getString("wechatShareUserID");
				String shareTitle = jsonMsg.getString("wechatShareTitle");
				String shareDescreption = jsonMsg.getString("wechatShareDes");
				String content = jsonMsg.getString("wechatShareUrl");
				String thumbData = jsonMsg.getString("wechatShareIconPath");
				
				if(contentType == WE_CHAT_SHARE_CONTENT_PICTURE)
					SharePicture(scene,shareTitle, shareDescreption, content,userID);
				else if (contentType == WE_CHAT_SHARE_CONTENT_URL) 
					ShareWebPage(scene,shareTitle, shareDescreption, content,userID,thumbData);
				else if(contentType == WE_CHAT_SHARE_CONTENT_TEXT)
					ShareText(scene,shareTitle, shareDescreption, content,userID,thumbData);
				
				
				
				break;
				
			default:
				break;
			}
		}
		catch(Exception e)
		{
			Log.e("WeChatSDK", "RecvRequest error!");
			e.printStackTrace();
		}
			
		
	}
	
	/**
	 * Sends plain text; any exception, including one from image loading, is returned as an
	 * ERR_COMM result carrying the exception message.
	 */
	public void ShareText(int scene,String text,String description,String url,String userID,String thumbImgDataPath)
	{
		try
		{
			
			if (!iwxapi.isWXAppInstalled()) {
				SDKManager.SendResult(SDKConst.WE_CHAT_SDK_ID, SDKConst.SHARE_MSG_ID, 
						WE_CHAT_ERR_CODE_NOT_INSTALLED, "");
				return;
			}

			WXTextObject textObj = new WXTextObject();
			textObj.text = text;

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = description;
			
			// An empty path skips the thumbnail; a loaded image is shrunk to at most 256 pixels on
			// its longer side and encoded as JPEG.
			if (!thumbImgDataPath.isEmpty()) {
				Bitmap resizeImg = LoadImage(thumbImgDataPath);
				if (resizeImg != null){
					msg.thumbData = Utils.BmpToByteArray(resizeImg,256);
				}
			}
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = BuildTransaction(userID);
			req.message = msg;
			req.scene = scene;
			
			iwxapi.sendReq(req);
			
			
		}
		catch (Exception e) {  
	        System.out.println("shareWebPage for WeChat SDK error:"
	        		+ e.getMessage());
			SDKManager.SendResult(SDKConst.WE_CHAT_SDK_ID, SDKConst.SHARE_MSG_ID,
					BaseResp.ErrCode.ERR_COMM, e.getMessage());
		}
	}
	
	
	/**
	 * Same flow as ShareText, but the url is wrapped in a web page object and the message gets a
	 * title.
	 */
	public void ShareWebPage(int scene,String title,String description,String url,String userID,
			String thumbImgDataPath) {
		try {
			if (!iwxapi.isWXAppInstalled()) {
				SDKManager.SendResult(SDKConst.WE_CHAT_SDK_ID, SDKConst.SHARE_MSG_ID, 
						WE_CHAT_ERR_CODE_NOT_INSTALLED, "");
				return;
			}

			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webPage);

			msg.title = title;
			msg.description = description;
			if (!thumbImgDataPath.isEmpty()) {
				Bitmap resizeImg = LoadImage(thumbImgDataPath);
				if (resizeImg != null){
					msg.thumbData = Utils.BmpToByteArray(resizeImg,256);
				}
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = BuildTransaction(userID);
			req.message = msg;
			req.scene = scene;
			iwxapi.sendReq(req);
		} catch (Exception e) {
			System.out.println("shareWebPage for WeChat SDK error:"
					+ e.getMessage());
			SDKManager.SendResult(SDKConst.WE_CHAT_SDK_ID, SDKConst.SHARE_MSG_ID,
					BaseResp.ErrCode.ERR_COMM, e.getMessage());
		}

	}

	// 图片分享
	public void SharePicture(int scene,String title,String description,String imgDataPath,String userID) {
		// There is no try here, unlike the other shares, so exceptions reach RecvRequest and are
		// only logged, with no result sent.
		if (!iwxapi.isWXAppInstalled()) {
			SDKManager.SendResult(SDKConst.WE_CHAT_SDK_ID, SDKConst.SHARE_MSG_ID, 
					WE_CHAT_ERR_CODE_NOT_INSTALLED, "");
			return;
		}

			// The full decoded bitmap is the shared image, and the same bitmap, scaled to at most
			// 256 pixels, becomes the thumbnail.
			Bitmap bmp = BitmapFactory.decodeFile(imgDataPath);
			WXImageObject imgObj = new WXImageObject(bmp);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;		
			msg.title = title;
			msg.description = description;
			msg.thumbData = Utils.BmpToByteArray(bmp,256);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = BuildTransaction(userID);
			req.message = msg;
			req.scene = scene;
			// A false return from sendReq is reported with the picture-size code; on success this
			// method sends no result.
			if(!iwxapi.sendReq(req)){
				SDKManager.SendResult(SDKConst.WE_CHAT_SDK_ID, SDKConst.SHARE_MSG_ID, 
						WE_CHAT_ERR_PIC_SIZE, "");
			}
	}


	/**
	 * Example: type "u1" at 123456 ms gives "u1123456", and a null type gives "123456".
	 */
	private static String BuildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	
	
	private static Bitmap LoadImage(final String path) {
		Bitmap bitmap = null;
		HttpURLConnection httpConnection = null;
		InputStream input = null;

		try {
			
			// Paths not starting with "http", a test that https paths also pass, are decoded as
			// local files.
			if(!path.startsWith("http"))
			{
				bitmap = BitmapFactory.decodeFile(path);
				return bitmap;
			}
			
			URL url = new URL(path);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setDoInput(true);
			// Five-second connect and read limits; a timeout or other error is caught and the
			// method returns null.
			httpConnection.setConnectTimeout(5000);
			httpConnection.setReadTimeout(5000);
			httpConnection.connect();
			input = httpConnection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
				if (input != null) {
					input.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return bitmap;
	}

}
