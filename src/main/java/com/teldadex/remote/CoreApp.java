package com.teldadex.remote;

import android.app.Application;

import com.teldadex.remote.util.ConnectionDetector;

/** The app's Application: holds what every screen shares. */
public class CoreApp extends Application {

    public static ConnectionDetector cd;

    @Override
    public void onCreate() {
        super.onCreate();
        cd = new ConnectionDetector(this);
    }
}
