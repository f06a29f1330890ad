/*
 * Handles a headset broadcast by reading its "state" extra (0 unplugged, 1 plugged, 0 when absent)
 * and its "name" extra for the audio device.
 */
package com.mitetra.mkllovehome.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 耳机拔插及即将与外部音频设备断开接收
 */
public class HeadsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 状态 0=拔出 1=插入
        int state = intent.getIntExtra("state", 0);
        // 音频设备名字
        String microphone = intent.getStringExtra("name");
    }
}
