/*
 * Gathers device and process metrics for callers: battery level, CPU core count and top frequency,
 * network class, subscriber ID, memory use, process CPU share, model and MAC address. init has to
 * run first, because most methods read m_activity, and it starts the shared BatteryMonitor. CPU
 * share is stateful: each call to getProcessCpuRate reads fresh tick counters from /proc and
 * compares them with those kept from the previous call.
 */
package com.ixraro.djdsz;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

public class DeviceInfo {
    protected BatteryMonitor m_batteryMonitor;
    protected Activity m_activity;
    /**
     * Whole-system tick totals. The _new list is refilled on each rate call, and _old keeps the
     * previous call's copy as the baseline.
     */
    private ArrayList<Long> totalCpu_new = new ArrayList<>();
    private ArrayList<Long> totalCpu_old = new ArrayList<>();
    private long processCpu_new;
    private long processCpu_old;
    private double processCpuRatio = 0.0d;

    /**
     * The battery monitor is created and registered only on the first call; later calls just
     * replace the stored activity.
     */
    public void init(Activity activity) {
        this.m_activity = activity;
        if (this.m_batteryMonitor == null) {
            this.m_batteryMonitor = new BatteryMonitor();
            this.m_batteryMonitor.init(activity);
        }
    }

    public int getBatteryLevel() {
        if (this.m_batteryMonitor != null) {
            return this.m_batteryMonitor.getBatteryLevel();
        }
        return 0;
    }

    /**
     * Counts entries under /sys/devices/system/cpu accepted by CPUFilter, falling back to 1 when
     * none match or listing fails.
     */
    public int getProcessorCount() {
        int nCores = 1;
        try {
            File[] files = new File("/sys/devices/system/cpu/").listFiles(new CPUFilter());
            if (files != null && files.length > 0) {
                nCores = files.length;
            }
        } catch (Exception e) {
        }
        return nCores;
    }

    /**
     * Reads every core's maximum frequency, sorts the values and returns the largest; any
     * exception yields 0.
     */
    public int getProcessorFrequency() {
        try {
            int length = getProcessorCount();
            int[] frequencys = new int[length];
            for (int i = 0; i < frequencys.length; i++) {
                frequencys[i] = getSpecificProcessorFrequency(i);
            }
            Arrays.sort(frequencys);
            return frequencys[frequencys.length - 1];
        } catch (Exception e) {
            return 0;
        }
    }

    public int getSpecificProcessorFrequency(int processorNum) {
        int curFreqSum = 0;
        try {
            // Runs cat on the core's cpuinfo_max_freq file and parses its trimmed text; a core
            // that cannot be read gives 0.
            ProcessBuilder cmd = new ProcessBuilder("/system/bin/cat", String.format("/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq", processorNum));
            InputStream in = cmd.start().getInputStream();
            byte[] re = new byte[24];
            String curFreq = "";
            while (in.read(re) != -1) {
                curFreq = curFreq + new String(re);
            }
            in.close();
            if (curFreq != "") {
                curFreqSum = Integer.parseInt(curFreq.trim());
            }
            return curFreqSum;
        } catch (Exception ex) {
            ex.printStackTrace();
            return curFreqSum;
        }
    }

    private class CPUFilter implements FileFilter {
        private CPUFilter() {
        }

        public boolean accept(File pathname) {
            // Accepts names that are exactly "cpu" plus one digit, such as cpu0 through cpu9, so
            // entries like cpufreq or cpuidle are not counted.
            if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                return true;
            }
            return false;
        }
    }

    /**
     * getNetworkTypeId reports ordinals, from NONE = 0 to OTHER = 6, so reordering or inserting
     * constants changes the ids callers receive.
     */
    public enum NetworkType {
        NONE,
        LAN,
        CDN,
        CDN_2G,
        CDN_3G,
        CDN_4G,
        OTHER
    }

    public NetworkType getNetworkType() {
        NetworkInfo ni = ((ConnectivityManager) this.m_activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network maps to NONE; a connected non-mobile network other than Wi-Fi or
        // Ethernet maps to OTHER.
        if (ni == null) {
            return NetworkType.NONE;
        }
        int type = ni.getType();
        // Wi-Fi and Ethernet both count as LAN.
        if (type != ConnectivityManager.TYPE_MOBILE) {
            if (type != ConnectivityManager.TYPE_WIFI && type != ConnectivityManager.TYPE_ETHERNET) {
                return NetworkType.OTHER;
            }
            return NetworkType.LAN;
        }
        // Unlisted subtypes become CDN.
        switch (ni.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.CDN_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.CDN_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.CDN_4G;
            default:
                return NetworkType.CDN;
        }
    }

    public int getNetworkTypeId() {
        return getNetworkType().ordinal();
    }

    public String getIMSI() {
        TelephonyManager mTelephonyMgr = (TelephonyManager) this.m_activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyMgr == null) {
            return "";
        }
        String res = mTelephonyMgr.getSubscriberId();
        return res == null ? "" : res;
    }

    public float getPURSS() {
        Debug.MemoryInfo myMemoryInfo = null;
        int myProId = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) this.m_activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (myProId != 0) {
            myMemoryInfo = activityManager.getProcessMemoryInfo(new int[]{myProId})[0];
        } else {
            Log.e("Device", "Failed to get PSS");
        }
        // getTotalPss is in kilobytes, so dividing by 1024 gives megabytes, e.g. 204800 kB becomes
        // 200.0.
        return ((float) myMemoryInfo.getTotalPss()) / 1024.0f;
    }

    public double getProcessCpuRate() {
        this.totalCpu_new.clear();
        readCpuStat();
        // With no baseline yet, the first call reports 0 and only records the counters.
        if (this.totalCpu_old == null || this.totalCpu_old.size() <= 0) {
            this.processCpuRatio = 0.0d;
        } else {
            double processTicks = this.processCpu_new - this.processCpu_old;
            double totalTicks = this.totalCpu_new.get(0) - this.totalCpu_old.get(0);
            // Percentage of system ticks spent in this process since the last call, e.g. 30
            // process ticks out of 1000 total gives 3.0.
            this.processCpuRatio = (processTicks / totalTicks) * 100.0d;
        }
        // The current readings become the baseline for the next call, so the interval measured is
        // the time between calls.
        this.totalCpu_old = (ArrayList) this.totalCpu_new.clone();
        this.processCpu_old = this.processCpu_new;
        try {
            // Rounds half-up to two decimals. If the total tick delta is zero, the ratio is NaN or
            // infinite, BigDecimal rejects it, and -0.1 is returned.
            return new BigDecimal(this.processCpuRatio).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            Log.e("Device", "cpu转换成2位小数点时出错:", e);
            return -0.1d;
        }
    }

    private void readCpuStat() {
        try {
            RandomAccessFile factory = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            StringBuffer tempString = new StringBuffer();
            tempString.setLength(0);
            while (true) {
                String tempCorrentString = factory.readLine();
                if (tempCorrentString != null) {
                    tempString.append(tempCorrentString + "\n");
                } else {
                    // Fields 13 and 14 (zero-based) of /proc/<pid>/stat are the process's user and
                    // system CPU ticks, summed as the process counter.
                    String[] cpuInfoArray = tempString.toString().split(" ");
                    this.processCpu_new = Long.parseLong(cpuInfoArray[13]) + Long.parseLong(cpuInfoArray[14]);
                    factory.close();
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            Log.e("Device", "FileNotFoundException : ", e);
        } catch (IOException e2) {
            Log.e("Device", "Exception : ", e2);
        }
        // The system total is read even when the per-process read failed, so both snapshots are
        // taken together.
        readTotalCpuStat();
    }

    private void readTotalCpuStat() {
        long totalCpu;
        try {
            RandomAccessFile factory = new RandomAccessFile("/proc/stat", "r");
            String cpuStat = factory.readLine();
            if (cpuStat != null && cpuStat.startsWith("cpu")) {
                String[] cpuInfoArray = cpuStat.split("\\s+");
                // Adds the user, nice, system, idle, iowait, irq and softirq columns of the
                // aggregate "cpu" line to give total elapsed ticks.
                totalCpu = Long.parseLong(cpuInfoArray[1]) + Long.parseLong(cpuInfoArray[2]) + Long.parseLong(cpuInfoArray[3]) + Long.parseLong(cpuInfoArray[4]) + Long.parseLong(cpuInfoArray[6]) + Long.parseLong(cpuInfoArray[5]) + Long.parseLong(cpuInfoArray[7]);
                this.totalCpu_new.add(totalCpu);
            }
            factory.close();
        } catch (FileNotFoundException e) {
            Log.e("Device", "FileNotFoundException : ", e);
        } catch (IOException e2) {
            Log.e("Device", "Exception : ", e2);
        }
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getMacAddress() {
        return ((WifiManager) this.m_activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }
}
