/*
 * Static helpers that read device and app facts: build properties, screen size, root markers,
 * installed and running packages, CPU load and frequency, memory, identifiers and SIM operator. No
 * method depends on another's state; the only shared member is the SEPARATOR2 constant. Some read
 * kernel files under /proc and /sys directly, the rest query Android system services from the
 * Context passed in. Several methods catch failures, print them and return a default such as an
 * empty string, 0, false or null instead of throwing.
 */
package com.zenlanor.engine;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机特征类
 */
public class MbiSystemUtils {

	/**
	 * Delimiter, the char with code 2, placed between the pieces that getDeviceIdFromPhone joins.
	 */
	private static final char SEPARATOR2 = 2;

	/**
	 * 获取手机当前apk的版本名称
	 * 
	 * @param mcontext
	 *            上下文
	 * @return Apk程序版本号
	 */
	public static String getAppVersionName(Context mcontext) {
		String versionName = "";
		try {
			versionName = mcontext.getPackageManager().getPackageInfo(
					mcontext.getPackageName(), 0).versionName;
			// A null or empty version name falls through to the same empty string returned when
			// the lookup throws.
			if (versionName != null && versionName.length() > 0) {
				return versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 获取手机型号
	 * 
	 * @return 型号,NAN表示未获取到
	 */
	public static String getModel() {
		// "NAN" is returned only when Build.MODEL is null; an empty model string comes back
		// unchanged.
		return Build.MODEL != null ? Build.MODEL : "NAN";
	}

	/**
	 * 获取手机生产厂商
	 * 
	 * @return 生产厂商
	 */
	public static String getProduct() {
		return Build.MANUFACTURER;
	}

	/**
	 * 获取系统版本号
	 * 
	 * @return 系统版本号
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @param context
	 * @return Width 屏幕宽度
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenWidthSize(Context context) {
		// 屏幕宽度
		WindowManager manager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		// The deprecated Display width is tried first; only a result of exactly 0 triggers the
		// DisplayMetrics fallback.
		int Width = manager.getDefaultDisplay().getWidth();
		if (Width != 0) {
			return Width;
		} else {
			final DisplayMetrics dm = new DisplayMetrics();
			manager.getDefaultDisplay().getMetrics(dm);
			return dm.widthPixels;
		}
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param context
	 * @return Height 屏幕高度
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenHeightSize(Context context) {
		// 屏幕高度
		WindowManager manager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		// Same order as the width method: getHeight first, DisplayMetrics.heightPixels only when
		// that gives 0.
		int Height = manager.getDefaultDisplay().getHeight();
		if (Height != 0) {
			return Height;
		} else {
			final DisplayMetrics dm = new DisplayMetrics();
			manager.getDefaultDisplay().getMetrics(dm);
			return dm.heightPixels;
		}
	}

	/**
	 * 获取是否root权限
	 * 
	 * @return true 有权限,false 无权限
	 */
	public static boolean getRootAhth() {
		boolean root = false;
		try {
			// Reports root when an su file exists at either of these two fixed paths; su elsewhere
			// goes undetected, and an exception leaves the result false.
			if ((!new File("/system/bin/su").exists())
					&& (!new File("/system/xbin/su").exists())) {
				root = false;
			} else {
				root = true;
			}

		} catch (Exception e) {
		}
		return root;
	}

	/**
	 * 获取手机上所有app信息
	 * 
	 * @param mcontext
	 * @return 所有app信息列表
	 */
	public static List<PackageInfo> getAllApps(Context mcontext) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		PackageManager pManager = mcontext.getPackageManager();
		// Flag 0 asks for basic PackageInfo entries without extra details such as activities or
		// permissions.
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		// Keeps only packages whose FLAG_SYSTEM bit is clear, in the order the package manager
		// returns them.
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = paklist.get(i);
			// eliminate system app
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				apps.add(pak);
			}
		}
		return apps;
	}

	/**
	 * 获取当前应用信息
	 * 
	 * @param mcontext
	 */
	public static PackageInfo getPackageInfo(Context mcontext) {
		PackageManager packageManager = mcontext.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(mcontext.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Callers receive null on this path and must check before reading fields.
			packInfo = null;
		}
		return packInfo;
	}

	/**
	 * 返回系统app是否位于前台
	 * 
	 * @return 是否位于前台
	 */
	public static boolean isAppOnForeground(Context mcontext) {

		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) mcontext
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = mcontext.getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list from the service counts as not in the foreground.
		if (appProcesses == null)
			return false;

		// The process name must equal the package name exactly, so processes named with a suffix
		// such as ":remote" never match.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 获取CPU利用率
	 * 
	 * @return CPU利用率
	 */
	public static String getTotalCpuUsage() {

		// Busy percentage computed from two /proc/stat samples taken 200 ms apart; any exception,
		// including a parse failure inside the helpers, resets it to 0.
		float usage = 0;
		// The pattern "#.00" keeps two decimals and drops a leading zero, so 75 formats as "75.00"
		// and 0 as ".00".
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		try {
			// Collect an atom
			// ATOM 1
			float TotalTimeA = getTotalCpuTime();
			float IdleTimeA = getIdleCpuTime();

			// Collect another atom, a little bit later
			Thread.sleep(200);

			// ATOM 2
			float TotalTimeB = getTotalCpuTime();
			// Example: if total time grows by 1000 ticks and idle by 250 between samples, usage is
			// (1000 - 250) * 100 / 1000 = 75.
			float IdleTimeB = getIdleCpuTime();

			// Compute the ratio. The greater the value, the more CPU is busy.
			// (The closer the ratio is to 0, the more idle the CPU is).
			usage = (((TotalTimeB - TotalTimeA) - (IdleTimeB - IdleTimeA)) * 100)
					/ (TotalTimeB - TotalTimeA);
		}

		catch (Exception e) {
			e.printStackTrace();
			usage = 0;
		}
		return decimalFormat.format(usage) + "%";
	}

	private static long getTotalCpuTime() // 获取总的CPU时间
	{
		String[] cpuInfos = null;

		try {
			// Only the aggregate first line is read, and the file is reopened on each call, so
			// total and idle come from separate reads.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream("/proc/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			cpuInfos = load.split(" ");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The first line looks like "cpu  user nice system idle iowait irq softirq ..."; splitting
		// on one space leaves an empty field at index 1, so indices 2 through 8 are user through
		// softirq.
		return Long.parseLong(cpuInfos[2]) + Long.parseLong(cpuInfos[3])
				+ Long.parseLong(cpuInfos[4]) + Long.parseLong(cpuInfos[6])
				+ Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[7])
				+ Long.parseLong(cpuInfos[8]);
	}

	private static long getIdleCpuTime() // 获取CPU空闲时间
	{
		String[] cpuInfos = null;

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream("/proc/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			cpuInfos = load.split(" ");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Field 5 of the same split: idle, after the empty field that the double space leaves.
		return Long.parseLong(cpuInfos[5]);
	}

	/**
	 * 获取CPU频率
	 * 
	 * @return CPU频率
	 */
	public static int getCurCpuFreq() {

		String result = "";
		FileReader fr = null;
		BufferedReader br = null;
		try {
			// Reads cpu0 only; the cpufreq sysfs file reports its current frequency in kHz.
			fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			br = new BufferedReader(fr);
			String text = br.readLine();
			result = text.trim();

			// The finally block still closes both readers after this return; a missing file or
			// read error falls through to return 0.
			return Integer.parseInt(result);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fr != null)
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	/**
	 * 获取内存多少M
	 * 
	 * @return 内存多少M
	 */
	public static long getMemoryTotalMB() {
		return getTotalMemoryKB() / 1024;
	}

	private static long getTotalMemoryKB() {
		// /proc/meminfo读出的内核信息进行解释
		long totalMemorySize = 0;
		String dir = "/proc/meminfo";
		try {
			FileReader fr = new FileReader(dir);
			BufferedReader br = new BufferedReader(fr, 8192);
			String memoryLine = br.readLine();
			// The first meminfo line is "MemTotal: <n> kB"; splitting on whitespace puts the kB
			// count at index 1, so 3915776 kB gives 3915776 / 1024 = 3824 MB.
			totalMemorySize = Long.valueOf(memoryLine.split("\\s+")[1]);
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stays 0 when the file cannot be opened or read.
		return totalMemorySize;
	}

	/**
	 * 使用了多少内存M
	 * 
	 * @param mcontext
	 * @return 内存M
	 */
	public static long getMemoryUsageMB(Context mcontext) {
		// Both terms are in kB, total from /proc/meminfo and available from ActivityManager;
		// integer division floors the difference to whole MB.
		return (getTotalMemoryKB() - getAvailMemoryKB(mcontext)) / 1024;
	}

	private static long getAvailMemoryKB(Context mcontext) {
		ActivityManager am = (ActivityManager) mcontext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes, so dividing by 1024 yields kB to match getTotalMemoryKB.
		return mi.availMem / 1024;
	}

	/**
	 * 
	 * @param mcontext
	 * @return MAC地址、设备ID与SIM卡序列号的拼接串
	 */
	public static String getDeviceIdFromPhone(Context mcontext) {
		StringBuilder builder = new StringBuilder();
		try {
			WifiManager wifiMAn = (WifiManager) mcontext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMAn.getConnectionInfo();
			String macAddress = wifiInfo.getMacAddress();

			// Each identifier is appended only when non-empty; MAC and device ID are each followed
			// by SEPARATOR2, while the SIM serial ends the string, so a MAC alone leaves a
			// trailing separator.
			if (!TextUtils.isEmpty(macAddress)) {
				builder.append(macAddress);
				builder.append(SEPARATOR2);
			}

			TelephonyManager telephonyManager = (TelephonyManager) mcontext
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceid = telephonyManager.getDeviceId();
			if (!TextUtils.isEmpty(deviceid)) {

				builder.append(deviceid);
				builder.append(SEPARATOR2);
			}

			String imsi = telephonyManager.getSimSerialNumber();
			if (!TextUtils.isEmpty(imsi)) {
				builder.append(imsi);
			}
		} catch (Exception e) {
			// An exception stops collection but keeps whatever was already appended; with nothing
			// found the result is an empty string.
			e.printStackTrace();
		}

		return builder.toString();

	}

	/**
	 * 获取运营商
	 * 
	 * @param mcontext
	 */
	public static String getOperator(Context mcontext) {
		TelephonyManager iPhoneManager = (TelephonyManager) mcontext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String iNumer = iPhoneManager.getSimOperator();
		// Three groups of code prefixes are replaced by fixed operator names; any other code is
		// returned unchanged, and null stays null.
		if (iNumer != null) {
			if (iNumer.startsWith("46000") || iNumer.startsWith("46002")
					|| iNumer.startsWith("46007")) {
				iNumer = "中国移动";
			}
			if (iNumer.startsWith("46001")) {
				iNumer = "中国联\ufffd??";
			}
			if (iNumer.startsWith("46003")) {
				iNumer = "中国电信";
			}
		}
		return iNumer;
	}
}
