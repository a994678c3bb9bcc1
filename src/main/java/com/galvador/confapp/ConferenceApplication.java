package com.galvador.confapp;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The application: keeps its context for the data sources, helpers and singletons.
 */
public class ConferenceApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * @return true on tablet-class (large or bigger) screens, which get the split screens.
     */
    public static boolean isLargeScreen() {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
