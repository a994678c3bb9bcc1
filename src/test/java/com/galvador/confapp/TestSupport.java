package com.galvador.confapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.datasources.LandingPageObjectDataSource;
import com.galvador.confapp.model.datasources.SchedulableObjectDataSource;
import com.galvador.confapp.model.datasources.ScheduledObjectDataSource;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

public class TestSupport {

    /**
     * The app's singletons outlive a Robolectric test, with its application and database; each test starts them afresh.
     * So do the data sources that find any slot, and the broadcast receivers of earlier tests' screens.
     */
    public static void resetSingletons() throws Exception {
        for (Field field : new Field[]{LocalDataHelper.class.getDeclaredField("sInstance"), AssetManager.class.getDeclaredField("sInstance"),
                LandingPageObjectDataSource.class.getDeclaredField("sInstance"), ScheduledObjectDataSource.class.getDeclaredField("sInstance"),
                SchedulableObjectDataSource.class.getDeclaredField("anyOptionSources"), LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            field.setAccessible(true);
            if (field.get(null) instanceof SQLiteOpenHelper) {
                ((SQLiteOpenHelper) field.get(null)).close();
            }
            field.set(null, null);
        }
    }

    /**
     * Runs the main looper until the condition gives something other than null or false, for at most 10 seconds, while
     * background threads work.
     */
    public static <T> T await(Callable<T> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = condition.call();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
        }
        fail("Timed out");
        return null;
    }
}
