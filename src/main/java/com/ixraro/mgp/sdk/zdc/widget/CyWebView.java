/*
 * WebView subclass whose three constructors build the superclass on the application Context
 * instead of the Context passed in.
 */
package com.ixraro.mgp.sdk.zdc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CyWebView extends WebView {

	public CyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context.getApplicationContext(), attrs, defStyle);
	}

	public CyWebView(Context context, AttributeSet attrs) {
		super(context.getApplicationContext(), attrs);
	}

	public CyWebView(Context context) {
		super(context.getApplicationContext());
	}
}
