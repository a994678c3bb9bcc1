/*
 * Checks that the asset download screen recovers when the back end cannot be reached. It starts
 * against a server that has already been stopped and waits for the retry button. It then starts a
 * fresh server and expects retry to return to LaunchScreen with the success flag set, the show and
 * language stored, and a background image saved.
 */
package com.galvador.confapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galvador.backend.BackendServer;
import com.galvador.confapp.Config;
import com.galvador.confapp.R;
import com.galvador.confapp.TestSupport;
import com.galvador.confapp.model.LocalDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AssetManagementActivityTest {

    @Test
    public void withoutTheBackEndItOffersARetryThatGoesOnToTheLaunch() throws Exception {
        // This class extends neither base test case, so it clears the static singletons itself.
        TestSupport.resetSingletons();
        BackendServer backend = new BackendServer(0);
        Config.BACKEND_URL = backend.getUrl();
        // Stopped at once, so the configured URL points at nothing that answers and the first
        // download fails.
        backend.stop();
        AssetManagementActivity activity = Robolectric.buildActivity(AssetManagementActivity.class).setup().get();
        View retry = activity.findViewById(R.id.assetmanagement_retry);
        TestSupport.await(() -> retry.getVisibility() == View.VISIBLE);

        backend = new BackendServer(0);
        // The new server can have a different URL, so the config is set again before retrying.
        Config.BACKEND_URL = backend.getUrl();
        try {
            retry.performClick();
            Intent next = TestSupport.await(() -> shadowOf(activity).getNextStartedActivity());

            assertEquals(LaunchScreen.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra(LaunchScreen.ARG_SUCCESS, false));
            assertTrue(activity.isFinishing());
            // "101" and "en" are what the server's sample data provides.
            assertEquals("101", LocalDataHelper.getInstance().getCurrentShow().getIdentifier());
            assertEquals("en", LocalDataHelper.getInstance().getSystem().getCurrentLanguage());
            assertTrue(new File(activity.getFilesDir(), "show_asset_background_fullscreen.png").exists());
        } finally {
            backend.stop();
        }
    }
}
