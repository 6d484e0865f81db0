/*
 * Forwards system memory warnings to the Unity object named AndroidHelper, passing the trim level
 * as a string.
 */
package com.ixraro.djdsz;

import com.unity3d.player.UnityPlayer;

public class MemoryMonitor {
	public void OnLowMemory() {
		UnityPlayer.UnitySendMessage( "AndroidHelper", "OnLowMemory", "" );
	}
	
	public void OnTrimMemory( int level ) {
		UnityPlayer.UnitySendMessage( "AndroidHelper", "OnTrimMemory", "" + level );
	}
}
