/*
 * Turns each collector outcome into a numeric string sent to Unity's "AndroidHelper" object
 * through its "CollectorCallbackResult" method. Bind success is 0, close 1, feedback success 2,
 * timeout 3 and unbind success 4. The Unity side has to use the same mapping.
 */
package com.ixraro.djdsz;

import com.zenlanor.engine.CollectorCallback;
import com.unity3d.player.UnityPlayer;

public class DJCollectorCallbackImp implements CollectorCallback {
    @Override
    public void CollectorResult(CollectorCallback.COLLECTORRESULET result) {
        switch (result) {
            case CR_TIMEOUT:
                UnityPlayer.UnitySendMessage("AndroidHelper", "CollectorCallbackResult", "3");
                return;
            case CR_BIND_SUCESS:
                UnityPlayer.UnitySendMessage("AndroidHelper", "CollectorCallbackResult", "0");
                return;
            case CR_UNBIND_SUCESS:
                UnityPlayer.UnitySendMessage("AndroidHelper", "CollectorCallbackResult", "4");
                return;
            case CR_FEEDBACK_SUCESS:
                UnityPlayer.UnitySendMessage("AndroidHelper", "CollectorCallbackResult", "2");
                return;
            case CR_CLOSE:
                UnityPlayer.UnitySendMessage("AndroidHelper", "CollectorCallbackResult", "1");
                return;
            // Any other enum value, including ones added later, is reported as "99".
            default:
                UnityPlayer.UnitySendMessage("AndroidHelper", "CollectorCallbackResult", "99");
                return;
        }
    }
}
