/*
 * Base activity for the app's screens: slide transitions, an up button, show colours for
 * background and status bar, an optional refresh menu item and a loading overlay. As network
 * delegate it counts running requests: the first begin shows the overlay, and each finish or
 * failure lowers the count, calls reloadContent and hides the overlay at zero. Failures also
 * present the error. Subclasses override reloadContent and downloadData and set supportsRefresh in
 * onCreate.
 */
package com.galvador.confapp.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.helpers.NetworkConnectionDelegate;
import com.galvador.confapp.helpers.NetworkManager;

/**
 * Base activity for providing common overrides, such as refreshing and Network Manager use.
 */
public class NavigationActivity extends AppCompatActivity implements NetworkConnectionDelegate {
    protected static final int BUTTON_BACK = android.R.id.home;

    protected View loadingView;
    /**
     * Number of requests begun but not yet finished or failed; it is never left below 0.
     */
    protected int networkRequestCount = 0;
    protected boolean supportsRefresh = false;

    protected String screenName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slides the new screen in; finish below slides it out again.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_none);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return baseOnCreateOptionsMenu(menu);
    }

    protected boolean baseOnCreateOptionsMenu(Menu menu) {
        // supportsRefresh must already be true when the menu is created, as HighlightsListActivity
        // sets it in onCreate.
        if (supportsRefresh) {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case BUTTON_BACK:
                finish();
                return true;

            // The refresh item forces a download and then falls through to the superclass result
            // instead of returning true.
            case R.id.action_refresh_reload:
                // Reload
                downloadData(true);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_none, R.anim.slide_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        getWindow().getDecorView().setBackgroundColor(AssetManager.getInstance().getBackgroundColor());

        // The status bar gets the navigation colour only on API levels above 21.
        if (Build.VERSION.SDK_INT > 21) {
            getWindow().setStatusBarColor(AssetManager.getInstance().getNavigationColor());
        }
    }

    public void networkRequestDidBegin(NetworkManager.NetworkRequest request) {
        // The overlay appears only when the count goes from 0 to 1; with two requests the count
        // reaches 2, the first finish leaves 1 and the overlay, and the second brings 0 and hides
        // it.
        if (networkRequestCount == 0) {
            toggleLoading(true);
        }

        ++networkRequestCount;
    }

    @Override
    public void networkRequestDidFinish(NetworkManager.NetworkRequest request, Object result) {
        --networkRequestCount;

        reloadContent();

        // Clamping to 0 keeps a later begin able to show the overlay even if more finishes than
        // begins arrive.
        if (networkRequestCount <= 0) {
            networkRequestCount = 0;

            toggleLoading(false);
        }
    }

    @Override
    public void networkRequestFailed(NetworkManager.NetworkRequest request, Error error) {
        --networkRequestCount;

        reloadContent();

        if (networkRequestCount <= 0) {
            networkRequestCount = 0;

            toggleLoading(false);
        }

        // The error is shown after the reload and after the overlay has been hidden.
        NetworkManager.presentError(this, error);
    }

    protected void toggleLoading(boolean visible) {
        if (visible) {
            // The overlay is inflated and added over the content only once and then reused while
            // it exists.
            if (loadingView == null) {
                loadingView = getLayoutInflater().inflate(R.layout.view_loading, null);

                addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            loadingView.setVisibility(View.VISIBLE);
        } else if (loadingView != null) {
            // A shown overlay is removed and dropped, so the next show inflates a new one; without
            // a parent the reference is kept.
            if (loadingView.getParent() != null) {
                ((ViewGroup) loadingView.getParent()).removeView(loadingView);

                loadingView = null;
            }
        }
    }

    /**
     * Hook for subclasses, called after each network request finishes or fails; does nothing here.
     */
    public void reloadContent() {
    }

    /**
     * Hook for subclasses; called by the refresh menu item with force true. Does nothing
     * here.
     */
    public void downloadData(boolean force) {
    }


}
