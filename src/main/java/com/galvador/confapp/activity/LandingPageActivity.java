/*
 * Landing screen with a full-screen show background, a message built from the landing object's
 * fields and three buttons: website, registration and export. The export button is named
 * notesButton and stays visible when either notes or appointments exist. Export reads both lists
 * again, joins their export text with dashed separator lines and hands the result to a plain-text
 * share chooser.
 */
package com.galvador.confapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.helpers.LinkHelper;
import com.galvador.confapp.model.datasources.AppointmentObjectDataSource;
import com.galvador.confapp.model.datasources.LandingPageObjectDataSource;
import com.galvador.confapp.model.datasources.NoteObjectDataSource;
import com.galvador.confapp.model.objects.AppointmentObject;
import com.galvador.confapp.model.objects.LandingPageObject;
import com.galvador.confapp.model.objects.NoteObject;

import java.util.List;

@SuppressWarnings("deprecation")
public class LandingPageActivity extends AppCompatActivity implements View.OnClickListener
{
    private LandingPageObject landing;
    private NoteObjectDataSource noteDataSource;
    private AppointmentObjectDataSource appointmentObjectDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_landing);

        AssetManager assetManager = AssetManager.getInstance();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // The background is requested at the screen's pixel size, so it fills the display.
        Bitmap bgImage = assetManager.getBitmapShowAsset("background_fullscreen", displayMetrics.widthPixels, displayMetrics.heightPixels, true, true);
        ImageView backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
        backgroundImage.setImageBitmap(bgImage);

        ((TextView)findViewById(R.id.textView)).setTextColor(assetManager.getTileHeaderTextColor());

        // Used without a null check; LaunchScreen opens this activity only when getObject()
        // returns non-null.
        landing = LandingPageObjectDataSource.getInstance().getObject();

        ((TextView) findViewById(R.id.textView)).setText(
                getResources().getString(R.string.landing_message, landing.getCurrentTitle(), landing.getTitle(), landing.getLocation(), landing.getTextWithDate()));

        findViewById(R.id.urlButton).setOnClickListener(this);
        findViewById(R.id.registerButton).setOnClickListener(this);
        findViewById(R.id.notesButton).setOnClickListener(this);

        // Hides the website button for a null URL or one of four characters or fewer, so "" or
        // "http" hide it and "a.org" shows it.
        if (landing.getUrl() == null || landing.getUrl().length() <= 4) {
            findViewById(R.id.urlButton).setVisibility(View.GONE);
        }

        noteDataSource = new NoteObjectDataSource();
        appointmentObjectDataSource = new AppointmentObjectDataSource();

        // A null argument is passed to both data sources; an empty result drops the data source,
        // and the export button hides when both are empty.
        List<NoteObject> notes = noteDataSource.getObjects(null);
        if (notes.size() == 0) {
            findViewById(R.id.notesButton).setVisibility(View.GONE);
            noteDataSource = null;
        }
        else {
            findViewById(R.id.notesButton).setVisibility(View.VISIBLE);
            findViewById(R.id.notesButton).setOnClickListener(this);
        }

        List<AppointmentObject> appointments = appointmentObjectDataSource.getObjects(null);
        if (appointments.size() == 0) {
            // Hidden only when both lists are empty: no notes and no appointments gives GONE,
            // three notes and no appointments gives VISIBLE, and any appointments reach the branch
            // below that sets VISIBLE.
            findViewById(R.id.notesButton).setVisibility(notes.size() == 0 ? View.GONE : View.VISIBLE);
            appointmentObjectDataSource = null;
        }
        else {
            findViewById(R.id.notesButton).setVisibility(View.VISIBLE);
            findViewById(R.id.notesButton).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; views without a case are ignored.
        switch (v.getId()) {
            case R.id.notesButton:
                exportNotes();
                break;

            case R.id.registerButton:
                openRegister();
                break;

            case R.id.urlButton:
                openUrl();
                break;
        }
    }

    private void openUrl() {
        LinkHelper.openWebsiteUrl(this.landing.getUrl(), false, this);
    }

    private void openRegister() {
        Intent newIntent = new Intent();
        newIntent.setClass(this, RegisterActivity.class);
        // Opens registration with regType 1, while LaunchScreen uses 3 together with relaunch.
        newIntent.putExtra("regType", 1);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(newIntent);
    }

    private void exportNotes() {
        StringBuilder builder = new StringBuilder("\n");

        // Both data sources are created again because onCreate sets them to null when their lists
        // are empty.
        this.noteDataSource = new NoteObjectDataSource();
        this.appointmentObjectDataSource = new AppointmentObjectDataSource();

        int i = 0;

        List<NoteObject> notes = noteDataSource.getObjects(null);
        if (notes != null) {
            for (NoteObject note : notes) {
                // A separator goes between notes but not before the first, so three notes give
                // note, separator, note, separator, note.
                if (i != 0) {
                    builder.append("--------------------------------------------\n\n\n");
                }

                builder.append(note.getExportContent()).append("\n\n\n");

                ++i;
            }
        }

        i = 0;
        List<AppointmentObject> appointments = appointmentObjectDataSource.getObjects(null);
        if (appointments != null) {
            for (AppointmentObject apt : appointmentObjectDataSource.getObjects(null)) {
                // Appointments with an empty body are left out of the export and do not change the
                // counter.
                if (apt.getBody().length() == 0) {
                    continue;
                }

                // A separator is written before the first included appointment, which divides it
                // from the notes above.
                if (i == 0) {
                    builder.append("--------------------------------------------\n\n\n");
                }

                builder.append(apt.getExportContent()).append("\n\n\n");

                ++i;
                // i is at least 1 after the increment, so a separator follows each included
                // appointment; two appointments give separator, A, separator, B, separator.
                if (i != 0) {
                    builder.append("--------------------------------------------\n\n\n");
                }
            }
        }

        // The joined text is sent as EXTRA_TEXT through a chooser titled with share_using, letting
        // the user pick the receiving app.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_using)));
    }

}
