/*
 * The home screen: it fills a one-page pager with a tile grid fragment and starts a show fetch
 * with itself as the network delegate. It can also show a one-time dialog reporting an asset
 * download result. setupForShow runs on every start and after each fetch finishes or fails. It
 * draws the shared parts through the superclass, fills the header dates, location and logo, then
 * asks the grid fragment to reload. The fragment reference is set by the pager adapter and read by
 * setupForShow, so the reload only happens once the pager has created the page.
 */
package com.galvador.confapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.helpers.NetworkConnectionDelegate;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.objects.ShowObject;

public class TileMainMenuActivity extends TileMenuActivity implements NetworkConnectionDelegate {

    // UI Elements
    private ViewPager pagerView;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Holds the grid fragment the adapter last created or restored. It stays null until the pager
     * builds its page.
     */
    private TileMenuGridFragment tileMainMenuFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenName = "Home";

        overridePendingTransition(R.anim.slide_none, R.anim.slide_out);
        setContentView(R.layout.activity_tile_menu_main);

        // Register button
        findViewById(R.id.headerRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegisterButtonClicked(v);
            }
        });

        // Setup pager
        pagerView = findViewById(R.id.pager);
        // A single-page state adapter. It keeps the grid inside a pager without ever offering a
        // second page.
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                tileMainMenuFragment = new TileMenuGridFragment();
                return tileMainMenuFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a state restore, the superclass can return an existing fragment without
                // calling getItem. Capturing the result here keeps the field pointing at the live
                // fragment rather than a detached one.
                tileMainMenuFragment = (TileMenuGridFragment) super.instantiateItem(container, position);
                return tileMainMenuFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        };
        pagerView.setAdapter(pagerAdapter);

        // Fetch show on load
        NetworkManager.startShowConnection(this, false);

        // Show alert if requested
        if (getIntent().hasExtra("asset_success")) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setCancelable(true);
            if (getIntent().getBooleanExtra("asset_success", false)) {
                alertBuilder.setTitle(R.string.assetmanagement_alert_complete_title);
                alertBuilder.setMessage(R.string.assetmanagement_alert_complete_body);
                alertBuilder.setNeutralButton(R.string.assetmanagement_alert_complete_dismiss, null);
            }
            else {
                alertBuilder.setTitle(R.string.assetmanagement_alert_failed_title);
                alertBuilder.setMessage(R.string.assetmanagement_alert_failed_body_showexists);
                alertBuilder.setNeutralButton(R.string.assetmanagement_alert_failed_dismiss, null);
            }
            alertBuilder.create().show();

            // Remove extra
            getIntent().removeExtra("asset_success");
        }

        Intent intent = getIntent();
        intent.getAction();
        intent.getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redrawing on each start lets the screen pick up show data that changed while another
        // screen was in front.
        setupForShow();
    }

    @Override
    public void setupForShow() {
        AssetManager assetManager = AssetManager.getInstance();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        boolean isLargeScreen = ConferenceApplication.isLargeScreen();

        // Get current show
        ShowObject show = LocalDataHelper.getInstance().getCurrentShow();

        // Avoid having to check if show == null every time
        if (show == null) {
            return;
        }

        // Set up the view with shared code from the superclass
        super.setupForShow();


        // Setup header text
        ((TextView) findViewById(R.id.headerDates)).setText(show.getFullDateText().toUpperCase());
        ((TextView) findViewById(R.id.headerLocation)).setText(show.getLocation().replace("\n", " ").toUpperCase());

        // Setup header logo
        ImageView headerLogo = findViewById(R.id.headerLogo);
        String assetPrefix = isLargeScreen ? "logo_header" : "logo_headersmall";
        // The logo is scaled to 36% of the screen width and the result truncated. For example,
        // 1080 px gives 388.8, so 388 px, and the same cap is applied to the view's max width.
        headerLogo.setImageBitmap(assetManager.getBitmapShowAsset(assetPrefix,
                (int) (0.36 * (double) displayMetrics.widthPixels), 0, true, false));
        ((ImageView) findViewById(R.id.headerLogo)).setMaxWidth((int) (0.36 * (double) displayMetrics.widthPixels));

        // Tell fragment to reload content
        if (tileMainMenuFragment != null) {
            tileMainMenuFragment.reloadContent();
        }
    }

    @Override
    public void networkRequestDidFinish(NetworkManager.NetworkRequest request, Object object) {
        // Refresh the contents as we have updates
        setupForShow();
    }

    /**
     * Failure also redraws, so whatever show is stored locally still appears.
     */
    @Override
    public void networkRequestFailed(NetworkManager.NetworkRequest request, Error error) {
        // Refresh the contents anyway
        setupForShow();
    }

    @Override
    public void networkRequestDidBegin(NetworkManager.NetworkRequest request) {

    }
}
