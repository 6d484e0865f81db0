/*
 * Extends the Unity player activity and forwards each lifecycle callback, plus new intents,
 * activity results, permission results, configuration changes and instance state, to
 * PlatformGame.lifecycle(). Every override runs the superclass method first and the platform call
 * second, so the plugins see each event after the Unity player has handled it.
 */
package com.ixraro.mgp.sdk.platform.api.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.unity3d.player.UnityPlayerActivity;

/**
 * 游戏的Unity Activity：把每个生命周期、权限结果与Activity结果交给平台插件
 */
public class UnityActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only onCreate passes the Activity itself; the plugins keep it from this call for later
        // events.
        PlatformGame.lifecycle().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformGame.lifecycle().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformGame.lifecycle().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformGame.lifecycle().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformGame.lifecycle().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformGame.lifecycle().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call comes after super.onDestroy(), so plugins see the Activity already torn down.
        PlatformGame.lifecycle().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwarded after super.onNewIntent, so the plugins receive the new intent object directly
        // rather than through getIntent().
        PlatformGame.lifecycle().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code; each plugin has to ignore codes that are not its own.
        PlatformGame.lifecycle().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded for every request code, just as activity results are.
        PlatformGame.lifecycle().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatformGame.lifecycle().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded after Unity has written its state, so plugins can add entries to the same
        // Bundle.
        PlatformGame.lifecycle().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Forwarded after Unity restores its state, with the same Bundle the plugins wrote in
        // onSaveInstanceState.
        PlatformGame.lifecycle().onRestoreInstanceState(savedInstanceState);
    }
}
