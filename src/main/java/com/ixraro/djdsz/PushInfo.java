/*
 * Holder for one queued local notification. delayTime and repTime are in milliseconds, as Timer
 * reads them.
 */
package com.ixraro.djdsz;

public class PushInfo {
	public int 			delayTime;
	public String 		tickerText;
	public String 		contentTitle;
	public String 		contentText;
	public String 		smallIcon;
	public String 		bundle;
	public long 		repTime;
	public int 			color;
	public Boolean 		vibratefalse;
	public Boolean 		soundfalse;
	public Boolean 		lights;
	public String 		largeIcon;
}
