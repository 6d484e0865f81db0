/*
 * Static string helpers for empty and digit checks, plus styling of a protocol text with a
 * clickable, underlined span.
 */
package com.ixraro.mgp.sdk.zdc.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;

/**
 * @ClassName: StringUtils 
 * @Description: 字符串处理
 *
 */
public class StringUtils {
	/**
	 * 判断字符串是否为空，空标准：Null和空字符串
	 * @param str 字符串
	 * @return true为空字符串，false不是
	 */
	public static boolean isEmpty(String str){
		// Only null and "" count as empty; a string of spaces such as " " returns false.
		return str == null || "".equals(str)? true : false;
	}

	/**
	 * 判断是否是数字
	 * @param str //需检测字符串
	 * @return true为全部是数字字符
	 */
	public static boolean isNumeric(String str) {
		// Scans from the last character back to the first; an empty string never enters the loop
		// and so returns true, and a null str throws at str.length().
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * 协议文本：整体13sp，从第8个字符到倒数第二个字符加下划线并可点击
	 * @return 设置好样式的文本
	 */
	public static SpannableString getCYProtocol(String strProtocol, ClickableSpan cs){
		SpannableString ss = new SpannableString(strProtocol);
		// The true argument makes 13 a size in device-independent pixels.
		ss.setSpan(new AbsoluteSizeSpan(13,true), 0 , strProtocol.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The end index is exclusive, so for a 12-character text indices 8 to 10 are underlined
		// and clickable and the last character (index 11) is not.
		ss.setSpan(new UnderlineSpan(), 8, strProtocol.length() -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(cs, 8, strProtocol.length() -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
}
