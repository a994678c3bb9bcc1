package com.galvador.confapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.AssetDownloadListener;
import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.helpers.NetworkConnectionDelegate;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.datasources.ShowObjectDataSource;
import com.galvador.confapp.model.datasources.SystemObjectDataSource;
import com.galvador.confapp.model.objects.ShowObject;
import com.galvador.confapp.model.objects.SystemObject;

/**
 * First launch, or a launch after a language change: fetches the show, makes it the current show, stores the language,
 * fetches the show's programme, show events and floor plans and downloads its assets, then starts LaunchScreen again
 * with ARG_SUCCESS. Without any show it offers a retry.
 */
public class AssetManagementActivity extends Activity implements NetworkConnectionDelegate, AssetDownloadListener {

    /**
     * AssetManager reports nothing when the last asset of a batch fails, so the launch goes on after this long.
     */
    private static final long ASSET_TIMEOUT_MILLIS = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable assetTimeout = () -> assetDownloadDidFinish(false);

    private NetworkManager.NetworkRequest showRequest;
    /**
     * How many of the show's feeds are still being fetched; whether they arrive or fail, the assets follow the last.
     */
    private int feedsPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assetmanagement);
        findViewById(R.id.assetmanagement_retry).setOnClickListener(v -> downloadShow());
        downloadShow();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(assetTimeout);
        AssetManager.getInstance().removeAssetDownloadListener(this);
        super.onDestroy();
    }

    private void downloadShow() {
        toggleFailed(false);
        showRequest = NetworkManager.startShowConnection(this, true);
    }

    private void toggleFailed(boolean failed) {
        findViewById(R.id.assetmanagement_progress).setVisibility(failed ? View.GONE : View.VISIBLE);
        findViewById(R.id.assetmanagement_retry).setVisibility(failed ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.assetmanagement_status)).setText(failed ? R.string.assetmanagement_status_failed : R.string.assetmanagement_status_loading);
    }

    /**
     * Goes on with the stored current show; when the fetch failed, without fetching its feeds or downloading its assets.
     */
    private void showReceived(boolean fetched) {
        if (isFinishing()) {
            return;
        }
        ShowObject show = new ShowObjectDataSource().getCurrent();
        if (show == null) {
            toggleFailed(true);
            return;
        }
        LocalDataHelper.getInstance().setCurrentShow(show);
        SystemObject system = LocalDataHelper.getInstance().getSystem();
        system.setCurrentLanguage(getResources().getConfiguration().locale.getLanguage());
        new SystemObjectDataSource().saveObject(system);

        if (!fetched) {
            assetDownloadDidFinish(false);
            return;
        }
        feedsPending = 3;
        NetworkManager.startProgrammeConnection(this, true);
        NetworkManager.startShowEventsConnection(this, true);
        NetworkManager.startFloorplansConnection(this, true);
    }

    /**
     * Once the last of the show's feeds has ended, downloads the show's assets.
     */
    private void feedReceived() {
        if (--feedsPending > 0 || isFinishing()) {
            return;
        }
        ShowObject show = LocalDataHelper.getInstance().getCurrentShow();
        // AssetManager cannot download an empty list, so a show without assets goes on at once.
        if (show.getAssetDownloads() == null || show.getAssetDownloads().isEmpty()) {
            assetDownloadDidFinish(true);
            return;
        }
        AssetManager.getInstance().addAssetDownloadListener(this);
        handler.postDelayed(assetTimeout, ASSET_TIMEOUT_MILLIS);
        AssetManager.getInstance().downloadAssets(show);
    }

    @Override
    public void assetDownloadDidFinish(boolean success) {
        // The listener stays registered until onDestroy, since AssetManager is still going through its listeners.
        if (isFinishing()) {
            return;
        }
        handler.removeCallbacks(assetTimeout);
        Intent intent = new Intent(getApplicationContext(), LaunchScreen.class);
        intent.putExtra(LaunchScreen.ARG_SUCCESS, success);
        startActivity(intent);
        finish();
    }

    @Override
    public void networkRequestDidBegin(NetworkManager.NetworkRequest request) {
    }

    @Override
    public void networkRequestDidFinish(NetworkManager.NetworkRequest request, Object result) {
        if (request == showRequest) {
            showReceived(true);
        } else {
            feedReceived();
        }
    }

    @Override
    public void networkRequestFailed(NetworkManager.NetworkRequest request, Error error) {
        if (request == showRequest) {
            showReceived(false);
        } else {
            feedReceived();
        }
    }
}
