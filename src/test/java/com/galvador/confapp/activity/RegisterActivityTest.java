/*
 * Tests whether app start sends the user to registration. A fixture server stands in for the
 * backend, and a show that asks for app registration is made the current show. setUp points the
 * static Config.BACKEND_URL at that server, and tearDown puts the old value back and stops the
 * server, so other tests are unaffected. launch() runs the launch screen's creation and returns
 * the intent it starts, and each test uses it to see whether start goes to RegisterActivity or to
 * the main menu.
 */
package com.galvador.confapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.galvador.backend.BackendServer;
import com.galvador.confapp.Config;
import com.galvador.confapp.R;
import com.galvador.confapp.TestSupport;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.datasources.ShowObjectDataSource;
import com.galvador.confapp.model.datasources.UserRegistrationObjectDataSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class RegisterActivityTest extends UserDataTestCase {

    private BackendServer backend;
    private String backendUrl;

    @Before
    public void showRequiresRegistration() throws Exception {
        backend = new BackendServer(0);
        // The URL is a static shared by every test, so the old value is kept for stopBackend to
        // restore.
        backendUrl = Config.BACKEND_URL;
        Config.BACKEND_URL = backend.getUrl();
        ShowObjectDataSource shows = new ShowObjectDataSource();
        // The show is imported with current set to 1 and app_registration set to 1, so it can be
        // picked as the current show that asks for registration.
        shows.objectsFromJSON(new JSONArray("[{\"id\": \"101\", \"title\": {\"name\": \"Sample Expo\"}, \"year\": 2025, \"current\": 1,"
                + " \"app_registration\": 1, \"dates\": {\"start\": \"2025-06-10\", \"end\": \"2025-06-12\"}}]"), null);
        LocalDataHelper.getInstance().setCurrentShow(shows.getCurrent());
    }

    @After
    public void stopBackend() {
        Config.BACKEND_URL = backendUrl;
        // The URL is restored first, so even if stopping the server fails, later tests do not
        // point at it.
        backend.stop();
    }

    @Test
    public void launchAsksForRegistrationUntilOneIsSent() throws Exception {
        Intent launched = launch();
        assertEquals(RegisterActivity.class.getName(), launched.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, launched).setup().get();

        // Submitting the empty form must not close the screen; it shows the incomplete-form dialog
        // instead.
        register.findViewById(R.id.registerSubmit).performClick();
        assertFalse(register.isFinishing());
        assertEquals(string(R.string.register_incomplete_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // A failed submit records nothing, so the next start still asks for registration.
        assertEquals(RegisterActivity.class.getName(), launch().getComponent().getClassName());

        ((EditText) register.findViewById(R.id.registerFirstName)).setText("Jo");
        ((EditText) register.findViewById(R.id.registerFamilyName)).setText("Bloggs");
        ((EditText) register.findViewById(R.id.registerEmail)).setText("jo@example.org");
        // The spinner position of "United Kingdom" in the countries array is also the country
        // value expected in the request sent.
        int country = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.register_countries)).indexOf("United Kingdom");
        ((Spinner) register.findViewById(R.id.registerCountry)).setSelection(country);
        register.findViewById(R.id.registerSubmit).performClick();

        assertTrue(register.isFinishing());
        assertEquals(TileMainMenuActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The identifier is read through TestSupport.await rather than at once, since the stored
        // registration gets it after the submit has returned; the value comes from the fixture
        // server.
        assertEquals("REG-000001", TestSupport.await(() -> new UserRegistrationObjectDataSource().get().getWebmasterIdentifier()));
        // The first request body the server received is parsed to check what the form sent.
        JSONObject sent = new JSONObject(backend.getRegistrations().get(0));
        assertEquals("Jo", sent.getString("first_name"));
        assertEquals(country, sent.getJSONObject("address").getInt("country"));
        // Once a registration is stored, start goes straight to the main menu.
        assertEquals(TileMainMenuActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void optingOutLetsTheNextStartThrough() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, launch()).setup().get();
        // Opting out closes the form and must also count as done for the next start.
        register.findViewById(R.id.registerOptout).performClick();

        assertTrue(register.isFinishing());
        assertEquals(TileMainMenuActivity.class.getName(), launch().getComponent().getClassName());
    }

    /**
     * Starts the app as the launcher does; returns where it goes.
     */
    private static Intent launch() {
        // Only create() is run; the route is read from the intent started by then.
        LaunchScreen launch = Robolectric.buildActivity(LaunchScreen.class).create().get();
        return shadowOf(launch).getNextStartedActivity();
    }
}
