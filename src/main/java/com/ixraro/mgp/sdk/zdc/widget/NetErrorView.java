/*
 * Builds, entirely in code, a vertical, centred page with an image, two single-line hint texts and
 * a refresh button. Both constructors run init, and each init step appends one child, so the call
 * order in init fixes the top-to-bottom order on screen. Colours, sizes, margins, texts and the
 * image come from ResourcesUtil lookups by resource name. Callers reach the button through
 * getRefreshBtn or getRefreshBtnId to react to taps.
 */
package com.ixraro.mgp.sdk.zdc.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

/**
 * @ClassName NetErrorView
 * @Description 网络缺省页
 */
public class NetErrorView extends LinearLayout {

	/**
	 * Assigned in initRefreshBtn during construction, so it is set once either constructor
	 * returns.
	 */
	private Button mRefreshBtn;

	public NetErrorView(Context context) {
		super(context);
		init(context);
	}

	public NetErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		// Centres the children on both axes within the layout's area.
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
		// Each step calls addView, which appends, so swapping these calls reorders the children on
		// screen.
		initImageView(context);
		initFirstTV(context);
		initSecondTV(context);
		initRefreshBtn(context);
	}

	/**
	 * 图像
	 * @param context
	 */
	private void initImageView(Context context) {
		ImageView imageView = new ImageView(context);
		LayoutParams ivLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(ivLp);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		// The value from ResourcesUtil is passed to setImageResource as a drawable resource id.
		imageView.setImageResource(ResourcesUtil.getDrawable("zdc_net_error_pic"));
		addView(imageView);
	}

	/**
	 * 第一行提示
	 * @param context
	 */
	private void initFirstTV(Context context) {
		TextView textView = new TextView(context);
		textView.setTextColor(getResources().getColor(ResourcesUtil.getColor("zdc_net_error_tv_color1")));
		// getDimension already returns pixels, so the PX unit keeps the text from being scaled a
		// second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourcesUtil.getDimen("zdc_text_max")));
		textView.setSingleLine(true);
		textView.setText(ResourcesUtil.getString("zdc_net_error_hint1"));
		LayoutParams tvLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// getDimensionPixelOffset truncates the dimension to whole pixels for the margin.
		tvLp.topMargin = getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("zdc_net_error_tv1_margin_top"));
		textView.setLayoutParams(tvLp);
		addView(textView);
	}

	/**
	 * 第二行提示
	 * @param context
	 */
	private void initSecondTV(Context context) {
		TextView textView = new TextView(context);
		LayoutParams tvLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tvLp.topMargin = getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("zdc_net_error_tv2_margin_top"));
		textView.setLayoutParams(tvLp);
		// Uses the same colour resource as the first line but the smaller zdc_text_small size.
		textView.setTextColor(getResources().getColor(ResourcesUtil.getColor("zdc_net_error_tv_color1")));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourcesUtil.getDimen("zdc_text_small")));
		textView.setSingleLine(true);
		textView.setText(ResourcesUtil.getString("zdc_net_error_hint2"));
		addView(textView);
	}

	/**
	 * 刷新按钮
	 * @param context
	 */
	private void initRefreshBtn(Context context) {
		mRefreshBtn = new Button(context);
		// Gives the button a fixed id from resources, which getRefreshBtnId returns and a shared
		// click handler can compare against.
		mRefreshBtn.setId(ResourcesUtil.getId("zdc_net_error_refresh_btn_id"));
		LayoutParams btnLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		btnLp.topMargin = getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("zdc_net_error_btn_margin_top"));
		mRefreshBtn.setLayoutParams(btnLp);
		// Left and right padding share one dimension and top and bottom share another, keeping the
		// button's padding symmetric.
		mRefreshBtn.setPadding(
				getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("zdc_net_error_btn_padding_left_right")),
				getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("zdc_net_error_btn_padding_top_bottom")),
				getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("zdc_net_error_btn_padding_left_right")),
				getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("zdc_net_error_btn_padding_top_bottom")));
		mRefreshBtn.setBackgroundResource(ResourcesUtil.getDrawable("zdc_confirm_btn_xbg"));
		mRefreshBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourcesUtil.getDimen("zdc_text_max")));
		// A ColorStateList, not a single colour, lets the text colour follow the button's states
		// such as pressed.
		ColorStateList csl = getResources().getColorStateList(ResourcesUtil.getColor("zdc_refresh_btn_text_xbg"));
		mRefreshBtn.setTextColor(csl);
		mRefreshBtn.setText(ResourcesUtil.getString("zdc_refresh"));
		addView(mRefreshBtn);
	}

	/**
	 * Returns the button itself so a caller can attach a click listener for retrying.
	 */
	public Button getRefreshBtn() {
		return mRefreshBtn;
	}

	/**
	 * Reads the id that initRefreshBtn set on the button.
	 */
	public int getRefreshBtnId() {
		return mRefreshBtn.getId();
	}
}
