/*
 * Base activity for the tile menu screens. onCreate sets up fade window transitions and hides the
 * action bar. setupForShow paints the background, styles or hides the register button and shows
 * the home-position sponsor. A register click routes the user to an exhibition pass URL or a
 * conference registration form, asking with a dialog when there is more than one choice. Each
 * method reads the current show from the LocalDataHelper singleton at call time rather than
 * keeping a copy. Subclasses must set a layout containing the referenced view ids before
 * setupForShow or a register click runs.
 */
package com.galvador.confapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.helpers.LinkHelper;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.objects.ConferenceObject;
import com.galvador.confapp.model.objects.ShowObject;
import com.galvador.confapp.model.objects.ShowSponsorObject;

public class TileMenuActivity extends AppCompatActivity {

    protected String screenName = null;
    protected ViewPager pagerView;
    protected FragmentStatePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Activity transitions exist from API 21. The window feature must be requested before any
        // content is set, which is why this runs ahead of super.onCreate and the subclass's
        // setContentView.
        if (Build.VERSION.SDK_INT >= 21) {
            Fade fade = new Fade();
            fade.setDuration(500);
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
            getWindow().setEnterTransition(fade);
            getWindow().setExitTransition(fade);
        }

        super.onCreate(savedInstanceState);

        // Hide action bar
        getSupportActionBar().hide();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Subclasses override this and call it after their own null-show check, adding their
     * screen-specific views on top.
     */
    public void setupForShow() {
        AssetManager assetManager = AssetManager.getInstance();
        ShowObject currentShow = LocalDataHelper.getInstance().getCurrentShow();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Avoid having to check if show == null every time
        if (currentShow == null) {
            return;
        }

        // Setup background image
        ImageView imageView = (ImageView) findViewById(R.id.backgroundImage);
        // The background is requested at the full screen size in pixels, so it fills the screen.
        imageView.setImageBitmap(assetManager.getBitmapShowAsset("background_fullscreen",
                displayMetrics.widthPixels, displayMetrics.heightPixels, true, true));

        // Register button (pass type 1 is fast-track)
        Button registerButton = findViewById(R.id.headerRegister);
        // A pass type of 1 swaps in the fast-track colours. getCompoundDrawables returns left,
        // top, right and bottom, so index 2 is the right-hand icon, which is tinted to match the
        // text colour.
        if (currentShow.getExhibitionVisitorPassType() == 1) {
            registerButton.setBackgroundColor(assetManager.getFasttrackButtonColor());
            registerButton.setTextColor(assetManager.getFasttrackButtonTextColor());

            // Also update the drawable color
            if (registerButton.getCompoundDrawables()[2] != null) {
                registerButton.getCompoundDrawables()[2]
                        .setColorFilter(assetManager.getFasttrackButtonTextColor(), PorterDuff.Mode.SRC_ATOP);
            }
        }
        else {
            registerButton.setBackgroundColor(assetManager.getRegisterButtonColor());
            registerButton.setTextColor(assetManager.getRegisterButtonTextColor());

            // Also update the drawable color
            if (registerButton.getCompoundDrawables()[2] != null) {
                registerButton.getCompoundDrawables()[2]
                        .setColorFilter(assetManager.getRegisterButtonTextColor(), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // Hide register button if no URLs valid
        if ((currentShow.getExhibitionVisitorPassURL() == null ||
                currentShow.getExhibitionVisitorPassURL().length() < 5) &&
                (currentShow.getConferenceType() <= 0 || currentShow.numberOfConferenceRegistrations() <= 0)
        ) {
            registerButton.setVisibility(View.GONE);
        }

        // Setup sponsor
        setupSponsor(getShowSponsor(currentShow));
    }

    /**
     * Returns the first sponsor whose position is the home slot. It returns null when the list is
     * null or empty, or when no sponsor matches.
     */
    protected ShowSponsorObject getShowSponsor(ShowObject show) {
        if (show.getSponsors() != null && show.getSponsors().size() > 0) {
            for (ShowSponsorObject sponsor : show.getSponsors()) {
                if (sponsor.getPosition() == ShowSponsorObject.POSITION_HOME) {
                    return sponsor;
                }
            }
        }
        return null;
    }

    protected void setupSponsor(ShowSponsorObject sponsor) {
        ImageView sponsorView = findViewById(R.id.sponsorView);
        // Clearing the listener first stops a previous sponsor's link from staying active when
        // this sponsor has none.
        sponsorView.setOnClickListener(null);

        if (sponsor != null) {
            sponsorView.setImageBitmap(sponsor.getBitmap());

            // Only a link of 5 or more characters makes the image clickable.
            if (sponsor.getLink() != null && sponsor.getLink().length() > 4) {
                String link = sponsor.getLink();
                sponsorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkHelper.openUrl(link, getApplicationContext());
                    }
                });
            }
            else {
                sponsorView.setOnClickListener(null);
            }

            // Show
            sponsorView.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.sponsor_height));
            sponsorView.setVisibility(View.VISIBLE);
        } else {
            sponsorView.setImageDrawable(null);
            sponsorView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in a fixed order: fast-track goes straight to the exhibition page, then both
     * routes offer a choice, then conference only, then exhibition only. If none apply, the click
     * does nothing.
     */
    public void onRegisterButtonClicked(View v) {
        ShowObject currentShow = LocalDataHelper.getInstance().getCurrentShow();

        // Fast-track is just an exhibition option
        if (currentShow.getExhibitionVisitorPassType() == 1) {
            openExhibitorRegistration();
            return;
        }

        // Do we have two options to choose from?
        if (currentShow.getConferenceType() > 0 && currentShow.numberOfConferenceRegistrations() > 0 &&
                currentShow.getExhibitionEnabled() && currentShow.getExhibitionVisitorPassURL() != null &&
                currentShow.getExhibitionVisitorPassURL().length() > 4 ) {
            // Ask the user which they want to register for
            final String[] options = new String[2];
            options[0] = getString(R.string.tilemenu_register_actionsheet_option_exhibition);
            options[1] = getString(R.string.tilemenu_register_actionsheet_option_conference);

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setCancelable(true);
            alertBuilder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Row indexes follow the options array: 0 is exhibition and 1 is conference.
                    if (which == 0) {
                        openExhibitorRegistration();
                    }
                    else if (which == 1) {
                        openConferenceRegistration();
                    }
                }
            });
            alertBuilder.create().show();
        }
        // Pick by conference
        else if (currentShow.getConferenceType() > 0 && currentShow.numberOfConferenceRegistrations() > 0) {
            openConferenceRegistration();
        }
        // Exhibition?
        else if (currentShow.getExhibitionEnabled()) {
            openExhibitorRegistration();
        }
    }

    private void openExhibitorRegistration() {
        LinkHelper.openWebsiteUrl(LocalDataHelper.getInstance().getCurrentShow().getExhibitionVisitorPassURL(),
                true, this);
    }

    private void openConferenceRegistration() {
        ShowObject currentShow = LocalDataHelper.getInstance().getCurrentShow();

        // Quick exit if only one
        if (currentShow.numberOfConferenceRegistrations() <= 1) {
            for (ConferenceObject conference : currentShow.getConferences()) {
                if (conference.getForm() > 0) {
                    openConferenceRegistration(conference.getForm());
                    return;
                }
            }
            return;
        }

        // Build options and tags (forms)
        int ct = 0;
        String[] options = new String[currentShow.numberOfConferenceRegistrations()];
        final int[] formLookup = new int[currentShow.numberOfConferenceRegistrations()];
        for (ConferenceObject conference : currentShow.getConferences()) {
            if (conference.getForm() > 0) {
                options[ct] = conference.getTitle();
                formLookup[ct] = conference.getForm();
                ct++;
            }
        }

        // Ask user to choose
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(true);
        alertBuilder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openConferenceRegistration(formLookup[which]);
            }
        });
        alertBuilder.create().show();
    }

    private void openConferenceRegistration(int form) {
        // The form number and the device's language code are appended to the registration path.
        // For example, form 12 on an English device ends in 12/en.
        LinkHelper.openWebsiteUrl("https://secure.confapp.example/secure_payments/registration/" + form + "/" + getResources().getConfiguration().locale.getLanguage(),
                true, this);
    }
}
