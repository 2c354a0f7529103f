package com.iot.alarm.application;

import android.app.Application;
import android.media.MediaPlayer;

import com.iot.alarm.application.greendao.DaoMaster;
import com.iot.alarm.application.greendao.DaoSession;
import com.iot.alarm.application.utils.TimerManager;

public class MyApp extends Application {
    public static MyApp app;
    /**
     * -1 in a new process. SplashActivity sets it to 0, so a screen that sees -1 was restored
     * after the process was restarted without the splash.
     */
    public static int flag = -1;
    /** The alarm sound; null while none plays. */
    public static MediaPlayer player;
    public static TimerManager timerManager = new TimerManager();
    public static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "detector.db").getWritableDb()).newSession();
    }
}
