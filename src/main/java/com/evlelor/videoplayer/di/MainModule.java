/*
 * Dagger module that lists MainActivity and MyApp as injection targets. It is built with the
 * Application and keeps it, but declares no provided values.
 */
package com.evlelor.videoplayer.di;

import android.app.Application;

import com.evlelor.videoplayer.MyApp;
import com.evlelor.videoplayer.activity.MainActivity;

import dagger.Module;

@Module(
        injects = {
                MainActivity.class,
                MyApp.class,
        }
)
public class MainModule {

    private final Application application;

    public MainModule(Application application) {
        this.application = application;
    }
}
