/*
 * Tests NetworkManager against a local BackendServer on a free port. The server is started before
 * each test and the app's backend address is pointed at it, after the singletons are reset. A
 * Recorder delegate collects the begin, finish and failure callbacks, together with each request's
 * complete flag and status as the callback saw them. Its await method blocks until the expected
 * number of requests have ended. The tests cover feeds imported into their data sources, a fresh
 * feed skipped unless forced, a download saved under its last path segment, a failure's state at
 * callback time, and a posted registration.
 */
package com.galvador.confapp.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvador.backend.BackendServer;
import com.galvador.confapp.Config;
import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.TestSupport;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.datasources.ConferenceObjectDataSource;
import com.galvador.confapp.model.datasources.ExhibitorObjectDataSource;
import com.galvador.confapp.model.datasources.FloorplanObjectDataSource;
import com.galvador.confapp.model.datasources.HighlightObjectDataSource;
import com.galvador.confapp.model.datasources.NewsObjectDataSource;
import com.galvador.confapp.model.datasources.ShowEventObjectDataSource;
import com.galvador.confapp.model.datasources.UsefulInfoObjectDataSource;
import com.galvador.confapp.model.objects.SystemObject.UpdatedDate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    /**
     * A new server for each test, stopped after it. One test stops it early so that the next
     * connection fails.
     */
    private BackendServer backend;

    /**
     * Records the callbacks, with the request's state as each callback saw it.
     */
    static class Recorder implements NetworkConnectionDelegate {
        /**
         * Requests are added in callback order. ended, results and states stay aligned by index,
         * because end adds to all three together.
         */
        final List<NetworkManager.NetworkRequest> begun = new ArrayList<>(), ended = new ArrayList<>();
        final List<Object> results = new ArrayList<>();
        final List<String> states = new ArrayList<>();

        public void networkRequestDidBegin(NetworkManager.NetworkRequest request) {
            begun.add(request);
        }

        public void networkRequestDidFinish(NetworkManager.NetworkRequest request, Object result) {
            end(request, result);
        }

        public void networkRequestFailed(NetworkManager.NetworkRequest request, Error error) {
            end(request, error);
        }

        private void end(NetworkManager.NetworkRequest request, Object result) {
            ended.add(request);
            results.add(result);
            // Kept as text such as "true 404", meaning complete and status 404 at the moment of
            // the failure callback.
            states.add(request.complete + " " + request.responseStatus);
        }

        /**
         * Waits until at least n requests have ended, then asserts exactly n, so one callback too
         * many fails the test.
         */
        void await(int n) throws Exception {
            TestSupport.await(() -> ended.size() >= n);
            assertEquals(n, ended.size());
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Port 0 lets the server take any free port, and its URL then becomes the app's backend
        // address.
        backend = new BackendServer(0);
        Config.BACKEND_URL = backend.getUrl();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void feedsImportIntoTheirDataSourcesAndStoreTheirDates() throws Exception {
        Recorder recorder = new Recorder();
        NetworkManager.NetworkRequest request = NetworkManager.startShowConnection(recorder, true);
        // The begin callback has already run when start returns, before the request ends.
        assertEquals(1, recorder.begun.size());
        recorder.await(1);
        assertSame(request, recorder.ended.get(0));
        assertEquals("101", LocalDataHelper.getInstance().getCurrentShow().getIdentifier());
        assertEquals(3, LocalDataHelper.getInstance().getCurrentShow().getDays().size());

        NetworkManager.startProgrammeConnection(recorder, false);
        NetworkManager.startShowEventsConnection(recorder, false);
        NetworkManager.startExhibitorsConnection(recorder, false);
        NetworkManager.startNewsConnection(recorder, false);
        NetworkManager.startHighlightsConnection(recorder, false);
        NetworkManager.startUsefulInfoConnection(recorder, false);
        NetworkManager.startFloorplansConnection(recorder, false);
        // Eight ends in all: the show request from before plus the seven feeds started here.
        recorder.await(8);

        // Each feed's stored rows are counted through its own data source. The programme also
        // stores a non-zero update time.
        assertEquals(2, new ConferenceObjectDataSource().getConferences("101").size());
        assertEquals(2, new ShowEventObjectDataSource().getExhibitorEvents("EX1").size());
        assertEquals(2, new ExhibitorObjectDataSource().getObjects().size());
        assertEquals(6, new NewsObjectDataSource().getAllObjects().size());
        assertEquals(3, new HighlightObjectDataSource().getObjects().size());
        assertEquals(5, new UsefulInfoObjectDataSource().getGridObjects().size());
        assertEquals(2, new FloorplanObjectDataSource().getMapObjects().size());
        assertTrue(LocalDataHelper.getInstance().getSystem().getUpdatedTime(UpdatedDate.Programme) > 0);
    }

    @Test
    public void freshFeedIsSkippedUnlessForced() throws Exception {
        // With the Shows feed marked as updated now, an unforced show request returns null and
        // never begins. A forced one runs and hands the parsed JSONObject to the finish callback.
        LocalDataHelper.getInstance().getSystem().setUpdated(UpdatedDate.Shows, new Date());
        Recorder recorder = new Recorder();

        assertNull(NetworkManager.startShowConnection(recorder, false));
        assertTrue(recorder.begun.isEmpty());

        assertNotNull(NetworkManager.startShowConnection(recorder, true));
        recorder.await(1);
        assertTrue(recorder.results.get(0) instanceof JSONObject);
    }

    @Test
    public void downloadIsSavedUnderTheLastPathSegment() throws Exception {
        Recorder recorder = new Recorder();
        // The download's result is the bare file name. The file lands in the app's files directory
        // with bytes equal to the backend's stub file.
        NetworkManager.startFileDownload("/files/assets/show_asset_logo_header.png", recorder);
        recorder.await(1);

        assertEquals("show_asset_logo_header.png", recorder.results.get(0));
        File file = new File(ConferenceApplication.getAppContext().getFilesDir(), "show_asset_logo_header.png");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/assets/show_asset_logo_header.png")),
                Files.readAllBytes(file.toPath()));
    }

    @Test
    public void failureIsCompleteWithItsStatusBeforeTheCallback() throws Exception {
        Recorder recorder = new Recorder();
        NetworkManager.NetworkRequest missing = NetworkManager.startFileDownload("/files/assets/missing.png", recorder);
        recorder.await(1);
        // Stopping the backend makes the next show request fail with no response, so its status
        // stays 0 and its error has a message.
        backend.stop();
        NetworkManager.startShowConnection(recorder, true);
        recorder.await(2);

        assertSame(missing, recorder.ended.get(0));
        assertTrue(recorder.results.get(0) instanceof Error);
        // A missing file ends with the request already complete and its 404 status set before the
        // failure callback runs.
        assertEquals("true 404", recorder.states.get(0));
        assertTrue(recorder.results.get(1) instanceof Error);
        assertNotNull(((Error) recorder.results.get(1)).getMessage());
        assertEquals("true 0", recorder.states.get(1));
        // A failed download leaves no file behind, and a failed show fetch stores no update time.
        assertFalse(new File(ConferenceApplication.getAppContext().getFilesDir(), "missing.png").exists());
        assertEquals(0, LocalDataHelper.getInstance().getSystem().getUpdatedTime(UpdatedDate.Shows));
    }

    @Test
    public void registrationIsPostedAndAnsweredWithAReference() throws Exception {
        Recorder recorder = new Recorder();
        // The registration is posted as JSON. The reply carries a reference, and the backend keeps
        // the posted body, which still has the sent field.
        NetworkManager.sendUserRegistrationInformation(new JSONObject().put("first_name", "Jo"), recorder);
        recorder.await(1);

        assertEquals("REG-000001", ((JSONObject) recorder.results.get(0)).getString("user_reference"));
        assertEquals("Jo", new JSONObject(backend.getRegistrations().get(0)).getString("first_name"));
    }
}
