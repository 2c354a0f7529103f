/*
 * Keeps the sounding alarm in the shared static MyApp.player, so other code can test that field to
 * see whether it plays. startTimer releases any earlier player before building a new looping one
 * on the alarm stream, and closeTimer stops, releases and clears it.
 */
package com.iot.alarm.application.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.iot.alarm.application.MyApp;

import java.io.IOException;

/**
 * Plays the platform's default alarm sound over and over through MyApp.player until closeTimer.
 */
public class TimerManager {

    public void startTimer(Context context) {
        // Without this, a second start would leave the earlier player looping with nothing
        // pointing at it.
        closeTimer();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            player.setLooping(true);
            player.prepare();
            player.start();
            // Stored only after start succeeds, so a failed setup leaves the field null.
            MyApp.player = player;
        } catch (IOException e) {
            e.printStackTrace();
            // The failed player was never stored, so closeTimer could not reach it.
            player.release();
        }
    }

    public void closeTimer() {
        if (MyApp.player != null) {
            MyApp.player.stop();
            MyApp.player.release();
            MyApp.player = null;
        }
    }
}
