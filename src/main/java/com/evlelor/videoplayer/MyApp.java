package com.evlelor.videoplayer;

import android.app.Application;
import android.content.Context;

import com.evlelor.videoplayer.activity.MainActivity;
import com.evlelor.videoplayer.core.manager.FileManager;
import com.evlelor.videoplayer.di.MainModule;

import dagger.ObjectGraph;

public class MyApp extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ObjectGraph.create(new MainModule(this)).inject(this);
        // MainActivity reads its list from the start, so it is handed over before any screen opens.
        MainActivity.setVideoList(FileManager.getInstance().getMovieVideos());
    }
}
