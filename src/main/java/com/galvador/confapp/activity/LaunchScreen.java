/*
 * Picks the first screen at start and finishes itself. Checks run in order: a stored landing
 * object leads to LandingPageActivity and starts a show download; no current show leads to
 * AssetManagementActivity; a device language different from the stored one clears the current show
 * and also leads there; required app registration without a valid user leads to RegisterActivity;
 * otherwise the main tile menu opens, receiving the asset success flag, and the user is committed
 * if needed.
 */
package com.galvador.confapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.datasources.LandingPageObjectDataSource;
import com.galvador.confapp.model.datasources.UserRegistrationObjectDataSource;

/**
 * Launch controller. Used to start the correct activity during launch.
 */
public class LaunchScreen extends Activity
{
    /**
     * Intent extra key carrying the asset result boolean.
     */
    public static final String ARG_SUCCESS = "asset_success";

    private static final int ERROR_DIALOG_REQUEST_CODE = 1;

    private boolean mRetryProviderInstall;

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);

        LocalDataHelper dataHelper = LocalDataHelper.getInstance();
        Intent newIntent = new Intent();
        if (LandingPageObjectDataSource.getInstance().getObject() != null) {
            newIntent.setClass(getApplicationContext(), LandingPageActivity.class);
            // The show download starts with a null delegate, so no screen receives its callbacks.
            NetworkManager.startShowConnection(null, true);
        }
        else if (dataHelper.getCurrentShow() == null)
        {
            newIntent.setClass(getApplicationContext(), AssetManagementActivity.class);
        }
        else if (!getResources().getConfiguration().locale.getLanguage().equals(dataHelper.getSystem().getCurrentLanguage()))
        {
            // Language changed.
            dataHelper.setCurrentShow(null);
            // With the current show cleared, asset management loads the show again for the new
            // language.
            newIntent.setClass(getApplicationContext(), AssetManagementActivity.class);
        }
        else if (dataHelper.getCurrentShow().getAppRegistration() > 0 && !UserRegistrationObjectDataSource.hasValidUser())
        {
            newIntent.setClass(getApplicationContext(), RegisterActivity.class);
            newIntent.putExtra("relaunch", true);
            newIntent.putExtra("regType", 3);
        }
        else
        {
            newIntent.setClass(getApplicationContext(), TileMainMenuActivity.class);

            if (getIntent().hasExtra(ARG_SUCCESS))
            {
                 // Forwarded only when present, so the menu can still tell a missing flag from
                 // false.
                 newIntent.putExtra(ARG_SUCCESS, getIntent().getBooleanExtra(ARG_SUCCESS, false));
            }

            UserRegistrationObjectDataSource.commitUserIfNeeded();
        }

        // Finishing before starting the next activity keeps the launch screen off the back stack.
        finish();
        startActivity(newIntent);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
    }

}
