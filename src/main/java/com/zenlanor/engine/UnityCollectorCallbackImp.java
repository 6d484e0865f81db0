/*
 * Translates collector results into Unity messages: each result sends a code string to the message
 * method of the Main Camera object.
 */
package com.zenlanor.engine;

import com.unity3d.player.UnityPlayer;

public class UnityCollectorCallbackImp implements CollectorCallback {

	@Override
	public void CollectorResult(COLLECTORRESULET result) {
		switch (result) {
		case CR_TIMEOUT:
			UnityPlayer.UnitySendMessage("Main Camera", "message", "0");
			break;
		case CR_BIND_SUCESS:
			// 绑定成功
			UnityPlayer.UnitySendMessage("Main Camera", "message", "1");
			break;
		case CR_UNBIND_SUCESS:
			// 解绑成功
			UnityPlayer.UnitySendMessage("Main Camera", "message", "2");
			break;
		case CR_FEEDBACK_SUCESS:
			// 反馈成功
			UnityPlayer.UnitySendMessage("Main Camera", "message", "3");
			break;
		case CR_CLOSE:
			// 关闭网页
			UnityPlayer.UnitySendMessage("Main Camera", "message", "4");
			break;
		// Results without their own case, such as CR_COMPLAINT_SUCESS, send "99".
		default:
			 UnityPlayer.UnitySendMessage("Main Camera", "message", "99");

			break;
		}
	}
}
