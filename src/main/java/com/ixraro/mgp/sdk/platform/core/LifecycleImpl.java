/*
 * Implements the Activity lifecycle contract by passing every call, with its arguments unchanged,
 * to one PluginDispatcher. It keeps no state of its own, so any ordering or filtering across
 * plugins is up to the dispatcher.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.api.LifecycleInterface;

/**
 * 把Activity的生命周期交给所有插件
 */
public class LifecycleImpl implements LifecycleInterface {
    /**
     * Set once in the constructor; every method forwards to it.
     */
    private final PluginDispatcher dispatcher;

    public LifecycleImpl(PluginDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The Activity is handed on only here; the other calls carry no Activity.
        dispatcher.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart() {
        dispatcher.onStart();
    }

    @Override
    public void onRestart() {
        dispatcher.onRestart();
    }

    @Override
    public void onResume() {
        dispatcher.onResume();
    }

    @Override
    public void onPause() {
        dispatcher.onPause();
    }

    @Override
    public void onStop() {
        dispatcher.onStop();
    }

    @Override
    public void onDestroy() {
        // Forwarded with no extra cleanup in this class.
        dispatcher.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        dispatcher.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed on for every request code, without filtering.
        dispatcher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Arrays are forwarded as received, so the dispatcher sees the same permission order and
        // grant results.
        dispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        dispatcher.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        dispatcher.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        dispatcher.onRestoreInstanceState(savedInstanceState);
    }
}
