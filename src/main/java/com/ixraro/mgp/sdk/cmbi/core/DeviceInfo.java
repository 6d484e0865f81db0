/*
 * Gathers device and app facts for reporting. The ids, channel, SDK version and platform type are
 * fixed in the constructor. OS version and CPU ABI come from Build, and the MAC address from
 * NetworkUtils on each call. The stored number and tracked duration come from objects that
 * getInstance returns for the context.
 */
package com.ixraro.mgp.sdk.cmbi.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.utils.network.NetworkUtils;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;
import com.ixraro.mgp.sdk.cmbi.utils.usage.UsageTracker;

public class DeviceInfo {
	private final String appId;
	private final String channel;
	private final String gameId;
	private final int platformType;
	private final Context context;
	/**
	 * Overwritten on every getMacAddress call; its value is never read elsewhere here.
	 */
	private String macAddress;
	private MbiNumberSharePreUtils numberStore;
	private final UsageTracker usageTracker;
	private final String sdkVersion;

	public DeviceInfo(Context context, String appId, String channel, String gameId, String sdkVersion, int platformType) {
		this.context = context;
		this.usageTracker = UsageTracker.getInstance(context);
		this.appId = appId;
		this.channel = channel;
		this.gameId = gameId;
		this.sdkVersion = sdkVersion;
		this.platformType = platformType;
		this.numberStore = MbiNumberSharePreUtils.getInstance(context);
	}

	/**
	 * Build.CPU_ABI gives only the primary ABI and is deprecated in newer Android releases.
	 */
	public String getCpuAbi() {
		return Build.CPU_ABI;
	}

	public void recordDuration(long duration) {
		this.usageTracker.saveDuration(duration);
	}

	public String getAppId() {
		return this.appId;
	}

	public String getGameId() {
		return this.gameId;
	}

	/**
	 * Reads the address afresh each call and returns "0" when it is null or empty, so callers
	 * never get an empty value.
	 */
	public String getMacAddress() {
		this.macAddress = NetworkUtils.getMacAddress(this.context);
		if (TextUtils.isEmpty(this.macAddress)) {
			return "0";
		}
		return this.macAddress;
	}

	public long getStoredNumber() {
		return this.numberStore.getNumber();
	}

	public String getChannel() {
		return this.channel;
	}

	public String getSdkVersion() {
		return this.sdkVersion;
	}

	public int getPlatformType() {
		return this.platformType;
	}

	public long getElapsedTime() {
		return this.usageTracker.getDuration();
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

}
