/*
 * Supplies show-specific theme colors and images, and downloads a show's asset files, falling back
 * to bundled app resources when the show gives no value. A single lazily created instance caches
 * the current show from LocalDataHelper, and the color getters read that cached show, so
 * refreshAssets must run again after the current show changes. Images are looked up in the app's
 * files directory by trying each image extension, then decoded with a sample size chosen from the
 * requested bounds. downloadAssets starts one file download per asset and keeps the requests; once
 * every tracked request is complete, the finish callback broadcasts the result and notifies
 * registered listeners.
 */
package com.galvador.confapp.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.objects.ShowObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the delegate to every download it starts, so its network callbacks receive
 * those requests.
 */
public class AssetManager implements NetworkConnectionDelegate {

    /**
     * Created on the first getInstance call; getInstance is synchronized, so concurrent first
     * calls still create only one instance.
     */
    private static AssetManager sInstance = null;
    private Context context = null;
    /**
     * Snapshot taken by refreshAssets; when it is null, every color getter returns its resource
     * default.
     */
    private ShowObject show = null;
    /**
     * Tried in this order by getImagePath and the first existing file wins, so a .png hides a
     * .jpeg with the same base name.
     */
    private String[] imageExtensions = {".png", ".jpeg" , ".gif"};
    /**
     * Requests from the latest downloadAssets call; each call replaces the list, so finish
     * callbacks for requests not in it are ignored.
     */
    private List<NetworkManager.NetworkRequest> assetRequests = null;
    /**
     * Created on the first add; duplicates are allowed, so a listener added twice is notified
     * twice.
     */
    private List<AssetDownloadListener> assetDownloadListeners = null;

    private AssetManager(Context context) {
        this.context = context;
    }

    public static synchronized AssetManager getInstance() {
        if (sInstance == null) {
            sInstance = new AssetManager(ConferenceApplication.getAppContext());
            // Loads the show before the instance is returned, so the first caller already sees the
            // current show's colors.
            sInstance.refreshAssets();
        }
        return sInstance;
    }

    public void refreshAssets() {
        show = LocalDataHelper.getInstance().getCurrentShow();
    }

    public void downloadAssets(ShowObject show) {
        assetRequests = new ArrayList<>();
        for (String asset : show.getAssetDownloads()) {
            NetworkManager.NetworkRequest request = NetworkManager.startFileDownload(asset, this);
            // Downloads that yield no request are left out, so they neither hold back nor affect
            // the completion check; a show with no assets leaves the list empty and this method
            // starts nothing that could lead to a broadcast.
            if (request != null) {
                assetRequests.add(request);
            }
        }
    }

    public void addAssetDownloadListener(AssetDownloadListener listener) {
        if (assetDownloadListeners == null) {
            assetDownloadListeners = new ArrayList<>();
        }
        assetDownloadListeners.add(listener);
    }

    public void removeAssetDownloadListener(AssetDownloadListener listener) {
        if (assetDownloadListeners != null) {
            assetDownloadListeners.remove(listener);
        }
    }

    /**
     * Every color getter follows this pattern: a non-empty show string is parsed, otherwise the
     * matching color resource is returned; a null show, a null string and an empty string all fall
     * back.
     */
    public int getNavigationColor() {
        if (show != null) {
            String color = show.getNavigationColor();
            if (color != null && color.length() > 0) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for other strings; the exception is not caught here.
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.navigation);
    }

    public int getNavigationTextColor() {
        if (show != null) {
            String color = show.getNavigationTextColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.navigationText);
    }

    public int getToolbarTextColor() {
        if (show != null) {
            String color = show.getToolbarTextColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.toolbarText);
    }

    public int getBackgroundColor() {
        if (show != null) {
            String color = show.getBackgroundColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.background);
    }

    public int getEmptyTextColor() {
        if (show != null) {
            String color = show.getEmptyTextColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.emptyText);
    }

    public int getRegisterButtonColor() {
        if (show != null) {
            String color = show.getRegisterButtonColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.registerButton);
    }

    public int getRegisterButtonTextColor() {
        if (show != null) {
            String color = show.getRegisterButtonTextColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.registerButtonText);
    }

    public int getFasttrackButtonColor() {
        if (show != null) {
            String color = show.getFasttrackButtonColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.fasttrackButton);
    }

    public int getFasttrackButtonTextColor() {
        if (show != null) {
            String color = show.getFasttrackButtonTextColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.fasttrackButtonText);
    }

    public int getHomeButtonColor() {
        if (show != null) {
            String color = show.getHomeButtonColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.homeButton);
    }

    public int getHomeButtonTextColor() {
        if (show != null) {
            String color = show.getHomeButtonTextColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.homeButtonText);
    }

    public int getTileHeaderTextColor() {
        if (show != null) {
            String color = show.getTileHeaderTextColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.tileHeaderText);
    }

    public int getTileLabelTextColor() {
        if (show != null) {
            String color = show.getTileLabelTextColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.tileLabelText);
    }

    public int getTileTintColor() {
        if (show != null) {
            String color = show.getTileTintColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.tileTint);
    }

    public int getTileTintRegisterColor() {
        if (show != null) {
            String color = show.getTileTintRegisterColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.tileTintRegister);
    }

    public int getTileTintFasttrackColor() {
        if (show != null) {
            String color = show.getTileTintFasttrackColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.tileTintFasttrack);
    }

    public int getTileNavActiveColor() {
        if (show != null) {
            String color = show.getTileNavActiveColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.tileNavActive);
    }

    public int getTileNavInactiveColor() {
        if (show != null) {
            String color = show.getTileNavInactiveColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.tileNavInactive);
    }

    public int getRegistrationToggleTextColor() {
        if (show != null) {
            String color = show.getRegistrationToggleTextColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.registrationToggleText);
    }

    public int getRegistrationHeaderColor() {
        if (show != null) {
            String color = show.getRegistrationHeaderColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.registrationHeader);
    }

    public int getRegistrationTitleColor() {
        if (show != null) {
            String color = show.getRegistrationTitleColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.registrationTitle);
    }

    public int getRegistrationHeadingColor() {
        if (show != null) {
            String color = show.getRegistrationHeadingColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.registrationHeading);
    }

    public int getRegistrationHeadingDetailColor() {
        if (show != null) {
            String color = show.getRegistrationHeadingDetailColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.registrationHeadingDetail);
    }

    public int getRegistrationButtonColor() {
        if (show != null) {
            String color = show.getRegistrationButtonColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.registrationButton);
    }

    public int getRegistrationButtonTextColor() {
        if (show != null) {
            String color = show.getRegistrationButtonTextColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.registrationButtonText);
    }

    public int getRegistrationButtonOptoutTextColor() {
        if (show != null) {
            String color = show.getRegistrationButtonOptoutTextColor();
            if (color != null && color.length() > 0) {
                return Color.parseColor(color);
            }
        }
        return context.getResources().getColor(R.color.registrationButtonOptoutText);
    }

    /**
     * Looks for a downloaded file named "show_asset_" plus path; when none is found and a size is
     * requested, path itself is tried as a drawable resource name.
     */
    public Bitmap getBitmapShowAsset(String path, int width, int height, boolean density, boolean fixed) {
        return getBitmap("show_asset_"+path, path, width, height, density, fixed);
    }

    /**
     * Decodes at full size with no drawable fallback.
     */
    public Bitmap getBitmap(String path) {
        return getBitmap(path, 0, 0, false, false);
    }

    public Bitmap getBitmap(String path, int width, int height, boolean density, boolean fixed) {
        return getBitmap(path, null, width, height, density, fixed);
    }

    public Bitmap getBitmap(String filePath, String drawableName, int width, int height, boolean density, boolean fixed) {
        // A path that already contains the files directory path is used as is; anything else is
        // treated as a base name and resolved by getImagePath, which gives null when no matching
        // file exists.
        if (!filePath.contains(context.getFilesDir().getPath())) {
            filePath = getImagePath(filePath);
        }
        // With neither dimension positive, the file is decoded at full size, with no bounds pass
        // and no drawable fallback.
        if (width <= 0 && height <= 0) {
            return BitmapFactory.decodeFile(filePath);
        }
        // With density false, width and height are taken as dp and converted to pixels with
        // rounding, e.g. 100 at density 2.0 becomes 200, and 75 at density 1.5 becomes (int)(112.5
        // + 0.5) = 113.
        if (!density) {
            float scale = context.getResources().getDisplayMetrics().density;
            width = (int) ((float)width * scale + 0.5f);
            height = (int) ((float)height * scale + 0.5f);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the dimensions into outWidth and outHeight; if neither source
        // can be read they are not positive and the method returns null.
        options.inJustDecodeBounds = true;
        int resourceId = 0;
        if (filePath != null) {
            BitmapFactory.decodeFile(filePath, options);
        } else if (drawableName != null && drawableName.length() > 0) {
            resourceId = getResourceId(drawableName);
            // getIdentifier returns 0 for an unknown name, so a missing drawable yields null.
            if (resourceId == 0) {
                return null;
            }
            BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        }
        if (options.outWidth > 0 && options.outHeight > 0) {
            double scale;
            // Each ratio is capped at 1, so images are never scaled up; fixed takes the smaller
            // ratio so the result fits inside both bounds, otherwise the larger one is used. E.g.
            // an 800x400 image with a 200x200 target gives ratios 0.25 and 0.5, so fixed gives
            // 0.25 and not fixed gives 0.5.
            if (width > 0 && height > 0) {
                scale = Math.min((double) width / (double) options.outWidth, 1);
                double scaleHeight = Math.min((double) height / (double) options.outHeight, 1);
                scale = fixed ? Math.min(scale, scaleHeight) : Math.max(scale, scaleHeight);
            } else if (width > 0) {
                if (options.outWidth <= width) {
                    scale = 1;
                } else {
                    scale = (double) width / (double) options.outWidth;
                }
            } else {
                // Only height can be positive here, since the case where both are non-positive
                // returned earlier.
                if (height <= 0 || options.outHeight <= height) {
                    scale = 1;
                } else {
                    scale = (double) height / (double) options.outHeight;
                }
            }
            // Truncated reciprocal of the ratio, at least 1 because scale is at most 1: 0.25 gives
            // 4, 0.5 gives 2, 0.3 gives (int) 3.33 = 3.
            options.inSampleSize = (int) (1 / scale);
            options.inJustDecodeBounds = false;

            // The second pass decodes pixels from the same source that supplied the bounds.
            if (filePath != null) {
                return BitmapFactory.decodeFile(filePath, options);
            } else if (resourceId > 0) {
                return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
            }
        }
        return null;
    }

    /**
     * Returns the absolute path of the first existing non-directory file named base plus extension
     * in the files directory, or null.
     */
    private String getImagePath(String pathBase) {
        Context context = ConferenceApplication.getAppContext();
        File dir = context.getFilesDir();
        File file = null;
        for (String extension : imageExtensions) {
            File f = new File(dir, pathBase + extension);
            if (f.exists() && !f.isDirectory()) {
                file = f;
                break;
            }
        }
        if (file != null) {
            return file.getAbsolutePath();
        }
        return null;
    }

    private int getResourceId(String variableName) {
        return getResourceId(variableName, "drawable");
    }

    /**
     * Looks up an id by name and type in this app's package; the result is 0 when nothing matches.
     */
    public int getResourceId(String variableName, String resourceType) {
        return context.getResources().getIdentifier(variableName, resourceType, context.getPackageName());
    }

    @Override
    public void networkRequestDidBegin(NetworkManager.NetworkRequest request) {
        // Intentionally left blank
    }

    @Override
    public void networkRequestDidFinish(NetworkManager.NetworkRequest request, Object responseObject) {
        // Only requests from the current batch count toward completion.
        if (assetRequests != null && assetRequests.contains(request)) {
            boolean isSuccessful = true;
            for (NetworkManager.NetworkRequest assetRequest : assetRequests) {
                // Any incomplete request ends the check early, so the broadcast and listener calls
                // happen only after every tracked request has completed.
                if (!assetRequest.complete) {
                    return;
                }
                // A status outside 200 to 299 on any request marks the whole batch as failed, e.g.
                // one 404 among several 200s gives false.
                if ((assetRequest.responseStatus < 200 || assetRequest.responseStatus >= 300) || !assetRequest.complete) {
                    isSuccessful = false;
                }
            }
            // Receivers registered with LocalBroadcastManager for action "ca-download-asset" get a
            // boolean "success" extra; this broadcast is sent before the listeners are called.
            Intent intent = new Intent("ca-download-asset");
            intent.putExtra("success", isSuccessful);
            LocalBroadcastManager.getInstance(ConferenceApplication.getAppContext()).sendBroadcast(intent);
            if (assetDownloadListeners != null) {
                for (AssetDownloadListener listener : assetDownloadListeners) {
                    listener.assetDownloadDidFinish(isSuccessful);
                }
            }
        }
    }

    @Override
    public void networkRequestFailed(NetworkManager.NetworkRequest request, Error error) {
        // Intentionally left blank
    }
}
