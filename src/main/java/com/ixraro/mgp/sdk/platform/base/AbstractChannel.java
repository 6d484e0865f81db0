/*
 * Base for third-party channel implementations. It supplies empty defaults for optional hooks and
 * answers which optional APIs the channel offers, using the SDK configuration. initSDK(handle) is
 * final and stores the handle before delegating to the abstract initSDK(), so a subclass can
 * already read getHandle() during its own initialization.
 */
package com.ixraro.mgp.sdk.platform.base;

import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.config.SdkConfig;
import com.ixraro.mgp.sdk.platform.core.ChannelHandle;

/**
 * 第三方抽象类
 */
public abstract class AbstractChannel extends AbstractBase {
	
	/**
	 * Null until initSDK(handle) runs, so getHandle returns null before then.
	 */
	private ChannelHandle handle;
	
	public final void initSDK(ChannelHandle handle) throws Exception{
		this.handle = handle;
	    initSDK();
	}
	
	public abstract void initSDK() throws Exception;

	@Override
	public void replaceOrder() {}

	public ChannelHandle getHandle() {
		return handle;
	}
	
	public boolean apiAvailable(ApiCode code){
		// Five codes map to SdkConfig flags; for example, EXIT reads isExitDialog. Every other
		// code reaches default and yields false.
		SdkConfig config = getConfig().getSdkConfig();
		boolean available = false;
		switch (code) {
		case SERVICE_CENTER:
			available = config.isServiceCenter();
			break;
		case USER_CENTER:
			available = config.isUserCenter();
			break;
		case EXIT:
			available = config.isExitDialog();
			break;
		case LOGOUT:
			available = config.isLogout();
			break;
		case SWITCH_USER:
			available = config.isSwitchUser();
			break;
		default:
			available = false;
		}
		return available;
	}

	@Override
	public void baasTokenVerify(boolean b) {

	}

	@Override
	public void gameStarted() {}

	@Override
	public void enterServer() {}

	@Override
	public void roleCreate() {}

	@Override
	public void roleUpgrade() {}
	
	@Override
	public void otherVerify(boolean modeBaas, String open_id, String access_token) {}

	@Override
	public void channelExtend(String key, String value) {}

	@Override
	public void killGame() {}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
	
	@Override
	public void tokenVerify(boolean modeBaas) {}


	@Override
	public void gameEvent(String key, String playerName, String type) {}

	@Override
	public void fps(int fps) {}

}
