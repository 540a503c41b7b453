/*
 * Turns storage media broadcasts into event-bus posts: onReceive hands the intent to a fixed
 * thread pool from ProApplication, where a mounted action posts true and a removed or unmounted
 * action posts false under the "SD card state change" key; other actions post nothing.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelveno.reader.viewer.editor.free.base.ProApplication;

import java.util.concurrent.Executor;

import eventbus.EventBusUtils;

/**
 * 广播接收SD卡的状态改变
 */

public final class SDStatesReceiver extends BroadcastReceiver {

    /**
     * Runs on a pool thread, not the broadcast thread; a null intent or null action posts nothing.
     */
    private static final void handleStorageState(Intent intent) {
        String action = intent != null ? intent.getAction() : null;


        if (action != null) {
            // Switches on the action's hash, then each case confirms the exact string with equals,
            // since different strings can share a hash, returning without a post on mismatch.
            switch (action.hashCode()) {
                case -1514214344:
                    if (!action.equals("android.intent.action.MEDIA_MOUNTED")) {
                        return;
                    }
                    EventBusUtils.post("SD card state change", Boolean.TRUE);
                    break;
                case -1665311200:
                    if (!action.equals("android.intent.action.MEDIA_REMOVED")) {
                        return;
                    }
                    EventBusUtils.post("SD card state change", Boolean.FALSE);
                    break;
                case -963871873:
                    if (!action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
                        return;
                    }
                    EventBusUtils.post("SD card state change", Boolean.FALSE);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The task captures the intent, so the post may happen after onReceive returns.
        Executor executor = ProApplication.Companion.getFixedThreadPool();
        executor.execute(() -> {
            handleStorageState(intent);
        });
    }


}
