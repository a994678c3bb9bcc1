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
 * First launch, or a launch after a language change: fetches the show, makes it the current show, stores the language
 * and downloads the show's assets, then starts LaunchScreen again with ARG_SUCCESS. Without any show it offers a retry.
 */
public class AssetManagementActivity extends Activity implements NetworkConnectionDelegate, AssetDownloadListener {

    /**
     * AssetManager reports nothing when the last asset of a batch fails, so the launch goes on after this long.
     */
    private static final long ASSET_TIMEOUT_MILLIS = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable assetTimeout = () -> assetDownloadDidFinish(false);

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
        NetworkManager.startShowConnection(this, true);
    }

    private void toggleFailed(boolean failed) {
        findViewById(R.id.assetmanagement_progress).setVisibility(failed ? View.GONE : View.VISIBLE);
        findViewById(R.id.assetmanagement_retry).setVisibility(failed ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.assetmanagement_status)).setText(failed ? R.string.assetmanagement_status_failed : R.string.assetmanagement_status_loading);
    }

    /**
     * Goes on with the stored current show; when the fetch failed, without downloading its assets.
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

        // AssetManager cannot download an empty list, so a show without assets goes on at once.
        if (!fetched || show.getAssetDownloads() == null || show.getAssetDownloads().isEmpty()) {
            assetDownloadDidFinish(fetched);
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
        showReceived(true);
    }

    @Override
    public void networkRequestFailed(NetworkManager.NetworkRequest request, Error error) {
        showReceived(false);
    }
}
