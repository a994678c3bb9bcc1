package com.galvador.confapp.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galvador.confapp.Config;
import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.datasources.ConferenceObjectDataSource;
import com.galvador.confapp.model.datasources.ExhibitorObjectDataSource;
import com.galvador.confapp.model.datasources.FloorplanObjectDataSource;
import com.galvador.confapp.model.datasources.HighlightObjectDataSource;
import com.galvador.confapp.model.datasources.LandingPageObjectDataSource;
import com.galvador.confapp.model.datasources.NewsObjectDataSource;
import com.galvador.confapp.model.datasources.ShowEventObjectDataSource;
import com.galvador.confapp.model.datasources.ShowObjectDataSource;
import com.galvador.confapp.model.datasources.SystemObjectDataSource;
import com.galvador.confapp.model.datasources.UsefulInfoObjectDataSource;
import com.galvador.confapp.model.objects.ShowObject;
import com.galvador.confapp.model.objects.SystemObject;
import com.galvador.confapp.model.objects.SystemObject.UpdatedDate;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * Talks to the back end at Config.BACKEND_URL. Every request runs on a background thread: a feed is fetched and
 * imported into its data sources there, a file is saved in the files directory. The delegate, which may be null, gets
 * didBegin inside the start call and then, on the main thread, didFinish or failed with the request that the start call
 * returned; complete and responseStatus are set by then.
 */
public class NetworkManager {

    /**
     * A feed imported less than this long ago is not fetched again unless the caller forces it.
     */
    public static final long FRESH_MILLIS = 15 * 60 * 1000;

    private static final int TIMEOUT_MILLIS = 20 * 1000;

    private static final HostnameVerifier HOSTNAME_VERIFIER = new UKIPMEX509HostnameVerifier(new BrowserCompatHostnameVerifier());

    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "NetworkManager");
        thread.setDaemon(true);
        return thread;
    });

    public static class NetworkRequest {
        /**
         * True once the request has ended, whether it succeeded or failed.
         */
        public boolean complete;
        /**
         * The HTTP status, or 0 when no answer came.
         */
        public int responseStatus;
    }

    private interface Task {
        Object run(NetworkRequest request) throws Exception;
    }

    private interface Import {
        /**
         * @param show The current show's identifier; null for the show feed itself.
         */
        void run(JSONObject response, String show) throws JSONException;
    }

    public static NetworkRequest startShowConnection(NetworkConnectionDelegate delegate, boolean force) {
        return startConnection("/api/shows", null, UpdatedDate.Shows, delegate, force, (response, show) -> {
            new ShowObjectDataSource().objectsFromJSON(response.optJSONArray("shows"), null);
            JSONObject landing = response.optJSONObject(LandingPageObjectDataSource.JSON_OPTION_LANDING);
            if (landing != null) {
                LandingPageObjectDataSource.getInstance().objectFromJSON(landing);
            } else {
                LandingPageObjectDataSource.getInstance().clear();
            }
            LocalDataHelper.getInstance().setCurrentShow(new ShowObjectDataSource().getCurrent());
        });
    }

    public static NetworkRequest startProgrammeConnection(NetworkConnectionDelegate delegate, boolean force) {
        return startShowFeed("programme", UpdatedDate.Programme, delegate, force, (response, show) ->
                new ConferenceObjectDataSource().objectsFromJSON(response.optJSONArray("conferences"),
                        Collections.<String, Object>singletonMap(ConferenceObjectDataSource.JSON_OPTION_SHOW, show)));
    }

    public static NetworkRequest startShowEventsConnection(NetworkConnectionDelegate delegate, boolean force) {
        return startShowFeed("showevents", UpdatedDate.ShowEvents, delegate, force, (response, show) ->
                new ShowEventObjectDataSource().objectsFromJSON(response.optJSONArray("events"), null));
    }

    public static NetworkRequest startExhibitorsConnection(NetworkConnectionDelegate delegate, boolean force) {
        return startShowFeed("exhibitors", UpdatedDate.Exhibitors, delegate, force, (response, show) ->
                new ExhibitorObjectDataSource().objectsFromJSON(response.optJSONArray("exhibitors"), null));
    }

    public static NetworkRequest startNewsConnection(NetworkConnectionDelegate delegate, boolean force) {
        return startShowFeed("news", UpdatedDate.News, delegate, force, (response, show) ->
                new NewsObjectDataSource().classedObjectsFromJSON(response.optJSONArray("news"), null));
    }

    public static NetworkRequest startHighlightsConnection(NetworkConnectionDelegate delegate, boolean force) {
        return startShowFeed("highlights", UpdatedDate.Highlights, delegate, force, (response, show) ->
                new HighlightObjectDataSource().objectsFromJSON(response.optJSONArray("highlights"), null));
    }

    public static NetworkRequest startUsefulInfoConnection(NetworkConnectionDelegate delegate, boolean force) {
        return startShowFeed("usefulinfo", UpdatedDate.UsefulInformation, delegate, force, (response, show) ->
                new UsefulInfoObjectDataSource().objectsFromJSON(response.optJSONArray("usefulinfo"), null));
    }

    public static NetworkRequest startFloorplansConnection(NetworkConnectionDelegate delegate, boolean force) {
        return startShowFeed("floorplans", UpdatedDate.Floorplans, delegate, force, (response, show) ->
                new FloorplanObjectDataSource().objectsFromJSON(response.optJSONArray("floorplans"), null));
    }

    /**
     * Saves the file in the files directory under the last segment of its path and hands that name to didFinish.
     *
     * @param path A full URL, or a path on the back end.
     * @return null when the path is empty, so nothing starts.
     */
    public static NetworkRequest startFileDownload(final String path, NetworkConnectionDelegate delegate) {
        if (path == null || path.length() == 0) {
            return null;
        }
        return start(delegate, request -> {
            byte[] data = fetch(request, path, null);
            String name = new File(Uri.parse(path).getLastPathSegment()).getName();
            try (OutputStream out = new FileOutputStream(new File(ConferenceApplication.getAppContext().getFilesDir(), name))) {
                out.write(data);
            }
            return name;
        });
    }

    /**
     * The same download as startFileDownload(path, delegate): the file is always fetched anew, so the last download
     * time and the two further arguments (0 and false from every caller) are not used.
     */
    public static NetworkRequest startFileDownload(String path, Date lastDownloaded, int unused, NetworkConnectionDelegate delegate, boolean unusedFlag) {
        return startFileDownload(path, delegate);
    }

    /**
     * Posts the registration; didFinish gets the server's reply as a JSONObject, with its user_reference.
     */
    public static NetworkRequest sendUserRegistrationInformation(final JSONObject registration, NetworkConnectionDelegate delegate) {
        return start(delegate, request -> new JSONObject(new String(
                fetch(request, "/api/registrations", registration.toString().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8)));
    }

    public static boolean networkIsReachable() {
        ConnectivityManager manager = (ConnectivityManager) ConferenceApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean networkIsReachableElsePresentError(Context context) {
        if (networkIsReachable()) {
            return true;
        }
        presentError(context, new Error("No network connection."));
        return false;
    }

    /**
     * Shows the error's message as a toast; does nothing without a context.
     */
    public static void presentError(Context context, Error error) {
        if (context != null) {
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A feed of the current show at /api/shows/{show}/{feed}; nothing starts while there is no current show.
     */
    private static NetworkRequest startShowFeed(String feed, UpdatedDate type, NetworkConnectionDelegate delegate, boolean force, Import importer) {
        ShowObject show = LocalDataHelper.getInstance().getCurrentShow();
        if (show == null) {
            return null;
        }
        return startConnection("/api/shows/" + show.getIdentifier() + "/" + feed, show.getIdentifier(), type, delegate, force, importer);
    }

    /**
     * @return null, with no callbacks, when the feed is still fresh and not forced.
     */
    private static NetworkRequest startConnection(final String path, final String show, final UpdatedDate type,
                                                  NetworkConnectionDelegate delegate, boolean force, final Import importer) {
        if (!force && System.currentTimeMillis() - LocalDataHelper.getInstance().getSystem().getUpdatedTime(type) < FRESH_MILLIS) {
            return null;
        }
        return start(delegate, request -> {
            JSONObject response = new JSONObject(new String(fetch(request, path, null), StandardCharsets.UTF_8));
            importer.run(response, show);
            SystemObject system = LocalDataHelper.getInstance().getSystem();
            system.setUpdated(type, new Date());
            new SystemObjectDataSource().saveObject(system);
            return response;
        });
    }

    private static NetworkRequest start(final NetworkConnectionDelegate delegate, final Task task) {
        final NetworkRequest request = new NetworkRequest();
        if (delegate != null) {
            delegate.networkRequestDidBegin(request);
        }
        executor.execute(() -> {
            Object result = null;
            Error error = null;
            try {
                result = task.run(request);
            } catch (Exception e) {
                error = new Error(e.getMessage() != null ? e.getMessage() : e.toString(), e);
            }
            request.complete = true;
            if (delegate != null) {
                final Object finalResult = result;
                final Error finalError = error;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (finalError == null) {
                        delegate.networkRequestDidFinish(request, finalResult);
                    } else {
                        delegate.networkRequestFailed(request, finalError);
                    }
                });
            }
        });
        return request;
    }

    /**
     * GETs the path, or POSTs the body as JSON when there is one, and sets the request's responseStatus.
     *
     * @throws IOException also for an answer outside 2xx.
     */
    private static byte[] fetch(NetworkRequest request, String path, byte[] body) throws IOException {
        URL url = new URL(path.startsWith("http://") || path.startsWith("https://") ? path : Config.BACKEND_URL + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setHostnameVerifier(HOSTNAME_VERIFIER);
        }
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            request.responseStatus = connection.getResponseCode();
            if (request.responseStatus < 200 || request.responseStatus >= 300) {
                throw new IOException("The server answered " + request.responseStatus + " for " + url);
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    data.write(buffer, 0, n);
                }
            }
            return data.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
