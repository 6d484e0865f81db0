/*
 * Bridges game-side calls to a CellphoneCollector held by this object. Each method posts its work
 * to the given activity's UI thread instead of calling the collector directly. Initialize picks
 * the collector's region, and the bind and feedback calls each pass a fresh
 * DJCollectorCallbackImp, so their outcomes go back to Unity as result codes.
 */
package com.ixraro.djdsz;

import android.app.Activity;

import com.zenlanor.engine.CellphoneCollector;
import com.unity3d.player.UnityPlayer;

public class DJCellphoneCollector {
    private CellphoneCollector CC = new CellphoneCollector();

    public void Initialize(final String location, Activity act) {
        act.runOnUiThread(new Runnable() {
            public void run() {
                // Only "1" (CN) and "2" (US) initialise the collector; any other location string
                // leaves it untouched. Initialisation uses UnityPlayer.currentActivity, not the
                // act parameter.
                if (location.equalsIgnoreCase("1")) {
                    CC.Initialize(UnityPlayer.currentActivity, CellphoneCollector.LOCATION.LC_CN);
                } else if (location.equalsIgnoreCase("2")) {
                    CC.Initialize(UnityPlayer.currentActivity, CellphoneCollector.LOCATION.LC_US);
                }
            }
        });
    }

    public void BingCellphone(final String ver, final String aid, final String locat, final String uid, final String rid, final String sid, final int lv, Activity act) {
        act.runOnUiThread(new Runnable() {
            public void run() {
                DJCollectorCallbackImp callbackImp = new DJCollectorCallbackImp();
                CC.BingCellphone(ver, aid, locat, uid, rid, sid, lv, callbackImp);
            }
        });
    }

    public void SubmitFeedback(final String aid, final String sid, final String uid, final String acc, final String sc, Activity act) {
        act.runOnUiThread(new Runnable() {
            public void run() {
                DJCollectorCallbackImp callbackImp = new DJCollectorCallbackImp();
                CC.SubmitFeedback(aid, sid, uid, acc, sc, callbackImp);
            }
        });
    }
}
