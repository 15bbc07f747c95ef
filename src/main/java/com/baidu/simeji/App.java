/*
 * Records the application as a singleton and in AppHolder at startup, before settings code reads
 * AppHolder.context; getInstance returns null before onCreate.
 */
package com.baidu.simeji;

import android.app.Application;

import app.base.shared.AppHolder;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppHolder.context = this;
    }
}
