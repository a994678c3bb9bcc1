/*
 * Tracks one remote image: the path it is requested from, the local path it was saved to under the
 * app's files directory, when it was last downloaded and whether a download is under way. download
 * checks shouldDownload and network reachability, registers the caller as a listener and hands
 * itself to NetworkManager as the delegate. The three network callbacks update the downloading
 * flag and relay each event to every registered listener. On success they also store the returned
 * path and time and save the object through its data source. Identity is the request path.
 */
package com.galvador.confapp.model.objects;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.helpers.NetworkConnectionDelegate;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.datasources.ImageObjectDataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageObject implements NetworkConnectionDelegate {

    protected int id;
    public int getId() {
        return id;
    }
    public void _setId(int _id) {
        id = _id;
    }

    protected Date downloaded;
    public Date getDownloaded() {
        return downloaded;
    }
    public long getDownloadedTime() {
        // Returns 0 when the image was never downloaded, and setDownloaded(long) maps 0 back to
        // null, so the two round-trip.
        return downloaded == null ? 0 : downloaded.getTime();
    }
    public void setDownloaded(Date downloaded) {
        this.downloaded = downloaded;
    }
    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded == 0L ? null : new Date(downloaded);
    }

    protected boolean downloading;
    public boolean getDownloading() {
        return downloading;
    }
    public void setDownloading(boolean inProgress) {
        this.downloading = inProgress;
    }

    protected String imagePath;
    public String getImagePath() {
        return imagePath;
    }
    public void setImagePath(String path) {
        imagePath = path;
    }

    protected DataObject owner;
    public DataObject getOwner() {
        return owner;
    }

    protected String requestPath;
    public String getRequestPath() {
        return requestPath;
    }
    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    /**
     * Resolves the stored path against the app files directory and returns a file URI only when
     * that file exists and is not a directory, so a deleted file gives null.
     */
    public Uri getURI() {
        if (getImagePath() == null) {
            return null;
        }
        Uri uri = null;
        File file = new File(ConferenceApplication.getAppContext().getFilesDir(), getImagePath());
        if (file.exists() && !file.isDirectory()) {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Makes the same existence check as getURI but returns the full path built from the files
     * directory.
     */
    public String getSavedPath() {
        if (getImagePath() == null) {
            return null;
        }
        String path = null;
        File file = new File(ConferenceApplication.getAppContext().getFilesDir(), getImagePath());
        if (file.exists() && !file.isDirectory()) {
            path = file.getPath();
        }
        return path;
    }

    /**
     * Exhibitor and useful-info images get no placeholder. Speaker images get the person
     * placeholder even without a request path. Any other image gets the loading placeholder only
     * when its request path is longer than four characters.
     */
    public Drawable getPlaceholder() {
        if (getOwner() instanceof ExhibitorObject ||
                getOwner() instanceof UsefulInfoObject) {
            return null;
        }
        if (getOwner() instanceof SpeakerObject) {
            return ConferenceApplication.getAppContext().getResources().getDrawable(R.drawable.placeholder_person);
        }
        if (getRequestPath() != null && getRequestPath().length() > 4) {
            return ConferenceApplication.getAppContext().getResources().getDrawable(R.drawable.placeholder_loading);
        }
        return null;
    }

    /**
     * Refuses while a download is running; never-downloaded images always qualify. interval is the
     * seconds since the last download, negative for past times. Without a local path a retry is
     * allowed after 86400 seconds; with one, a refresh is allowed after 172800. An image fetched
     * 30 hours ago (-108000) is downloaded again only if it has no path. A future download date
     * gives a positive interval and refuses.
     */
    public boolean shouldDownload() {
        if (getDownloading()) {
            return false;
        }
        if (getDownloaded() != null) {
            long interval = (getDownloadedTime() - System.currentTimeMillis()) / 1000;
            if (!((interval <= -172800 || getImagePath() == null)
                    && (interval <= -86400 || getImagePath() != null))) {
                return false;
            }
        }
        return true;
    }

    public boolean hasValidImage() {
        // Needs both a non-empty local path and a non-empty request path, but unlike getURI it
        // does not check that the file exists.
        return (getImagePath() != null && getImagePath().length() > 0) && (getRequestPath() != null && getRequestPath().length() > 0);
    }

    public void download(NetworkConnectionDelegate listener) {
        // With no request path, or when shouldDownload refuses, the call returns without
        // registering the listener.
        if (getRequestPath() == null || getRequestPath().length() == 0) {
            return;
        }
        if (!shouldDownload()) {
            return;
        }
        // When the network is unreachable the request is dropped and the listener is not
        // registered either.
        if (NetworkManager.networkIsReachable()) {
            if (listeners == null) {
                listeners = new ArrayList();
            }
            listeners.add(listener);
            // The last download date is passed along with the request path, and this object, not
            // the caller, is the delegate that receives the callbacks.
            NetworkManager.startFileDownload(getRequestPath(), getDownloaded(), 0, this, false);
        }
    }
    /**
     * Created on the first download that reaches the network; the callbacks notify these listeners
     * but do not remove them.
     */
    private List<NetworkConnectionDelegate> listeners;
    public void removeDownloadListener(NetworkConnectionDelegate listener) {
        // Must follow a download call that registered a listener, since the list is created there.
        listeners.remove(listener);
    }

    @Override
    public boolean equals(Object o)
    {
        // Identity is the request path alone. An image whose request path is null equals only
        // itself.
        if (this == o) {
            return true;
        }
        if (o instanceof ImageObject && getRequestPath() != null) {
            ImageObject c = (ImageObject)o;
            // Compare the data members and return accordingly
            return getRequestPath().equals(c.getRequestPath());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null request path hashes to 0, which agrees with equals.
        return getRequestPath() == null ? 0 : getRequestPath().hashCode();
    }

    @Override
    public void networkRequestDidFinish(NetworkManager.NetworkRequest request, Object result) {
        setDownloading(false);
        // The result must be a String, the saved path that getURI and getSavedPath later resolve
        // under the files directory; anything else throws ClassCastException here.
        setImagePath((String)result);
        setDownloaded(new Date());
        ImageObjectDataSource imageObjectDataSource = new ImageObjectDataSource();
        // The new path and time are saved before listeners run, so a listener that reloads the
        // image sees them.
        imageObjectDataSource.save(this);
        if (listeners != null && listeners.size() > 0) {
            for ( NetworkConnectionDelegate listener: listeners) {
                // Listeners receive this ImageObject as the result, not the raw path string.
                listener.networkRequestDidFinish(request, this);
            }
        }
    }

    @Override
    public void networkRequestDidBegin(NetworkManager.NetworkRequest request) {
        // While this flag is set, shouldDownload refuses further downloads, until the request
        // finishes or fails.
        setDownloading(true);
        if (listeners != null && listeners.size() > 0) {
            for ( NetworkConnectionDelegate listener: listeners) {
                listener.networkRequestDidBegin(request);
            }
        }
    }

    @Override
    public void networkRequestFailed(NetworkManager.NetworkRequest request, Error error) {
        setDownloading(false);
        if (listeners != null && listeners.size() > 0) {
            for ( NetworkConnectionDelegate listener: listeners) {
                listener.networkRequestFailed(request, error);
            }
        }
    }
}
