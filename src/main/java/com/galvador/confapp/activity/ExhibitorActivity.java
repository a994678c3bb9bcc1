/*
 * Shows one exhibitor's details as a list and turns taps on its rows into actions. onCreate looks
 * up the exhibitor by the identifier passed in the launching intent under ARG_IDENTIFIER, hands it
 * to an ExhibitorAdapter and installs a click listener that reads each tapped row's type or text.
 * Press and event rows open their own screens. Detail rows are matched by their localized title to
 * open the floor plan, dialer, mail chooser, browser or stand-rep dialog. A plain string row for
 * scheduling an appointment opens the appointment screen, and boothRepsTap builds the dialog used
 * by the stand-rep row.
 */
package com.galvador.confapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.LinkHelper;
import com.galvador.confapp.model.adapters.ExhibitorAdapter;
import com.galvador.confapp.model.datasources.ExhibitorObjectDataSource;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.model.objects.NewsExhibitorObject;
import com.galvador.confapp.model.objects.SchedulableDataObject;

public class ExhibitorActivity extends NavigationActivity {
    /**
     * Intent extra key under which the exhibitor identifier arrives; ExhibitorListActivity puts it
     * there.
     */
    public static final String ARG_IDENTIFIER = "object";
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh_activity_list);
        // Pull-to-refresh is switched off right after lookup, so the swipe gesture does nothing on
        // this screen; the field is not read again here.
        swipeRefreshLayout.setEnabled(false);
        ListView listView = (ListView) findViewById(R.id.listView);
        final ExhibitorObjectDataSource dataSource = new ExhibitorObjectDataSource();
        // The launching intent must carry an identifier that the data source resolves to an
        // ExhibitorObject, because the result is cast and then used at once without a null check.
        final ExhibitorObject exhibitor = (ExhibitorObject) dataSource.getObject(getIntent().getStringExtra(ARG_IDENTIFIER));
        // screenName is inherited from NavigationActivity and is set to the fixed prefix followed
        // by the exhibitor's name.
        screenName = "Exhibitor: " + exhibitor.getName();
        ExhibitorAdapter adapter = new ExhibitorAdapter(this);
        adapter.setup(exhibitor);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are either ExhibitorAdapter.ItemObject entries or plain Strings; any other
                // item falls through both branches, and the tap is ignored.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof ExhibitorAdapter.ItemObject) {
                    ExhibitorAdapter.ItemObject itemObject = (ExhibitorAdapter.ItemObject)item;
                    // Row type decides how the row's object is cast: TYPE_PRESS holds a
                    // NewsExhibitorObject, TYPE_EVENT a SchedulableDataObject, and TYPE_DETAILS_DRAW
                    // and TYPE_DETAILS a String[] whose first entry is the title.
                    switch (itemObject.type) {
                        case ExhibitorAdapter.TYPE_PRESS:
                            Intent intention = new Intent(getApplicationContext(), NewsActivity.class);
                            // The extra keys are plain literals and must match the ones
                            // NewsActivity reads; the class's simple name travels with the
                            // identifier.
                            intention.putExtra("news_class", itemObject.object.getClass().getSimpleName());
                            intention.putExtra("news_itendifier", ((NewsExhibitorObject)itemObject.object).getIdentifier());
                            startActivity(intention);
                            break;
                        case ExhibitorAdapter.TYPE_EVENT:
                            Intent intent = new Intent(getApplicationContext(), SchedulableActivity.class);
                            intent.putExtra("objectClass", itemObject.object.getClass().getSimpleName());
                            intent.putExtra("object", ((SchedulableDataObject)itemObject.object).getIdentifier());
                            startActivity(intent);
                            break;
                        // both field item types are handled by their title
                        case ExhibitorAdapter.TYPE_DETAILS_DRAW:
                        case ExhibitorAdapter.TYPE_DETAILS:
                            Resources resources = getResources();
                            String title = ((String[])itemObject.object)[0];
                            // Titles are compared with string resources, so matching follows the
                            // current locale; a detail title that matches none of the branches
                            // does nothing.
                            if (title.equals(resources.getString(R.string.exhibitor_field_title_stand))) {
                                Intent floorIntent = new Intent(getApplicationContext(), FloorplanActivity.class);
                                floorIntent.putExtra("exhibitor_identifier", exhibitor.getIdentifier());
                                startActivity(floorIntent);
                            }  else if (title.equals(resources.getString(R.string.exhibitor_field_title_telephone))) {
                                // Null contact values and values of 4 characters or fewer are
                                // ignored, so a 4-character telephone opens no dialer; the email
                                // and website branches use the same guard.
                                if (exhibitor.getTelephone() != null && exhibitor.getTelephone().length() > 4) {
                                    // ACTION_DIAL only fills the dialer with the number, and the
                                    // user still places the call.
                                    Intent phoneIntention = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", exhibitor.getTelephone(), null));
                                    startActivity(phoneIntention);
                                }
                            } else if (title.equals(resources.getString(R.string.exhibitor_field_title_email))) {
                                if (exhibitor.getEmail() != null && exhibitor.getEmail().length() > 4) {
                                    Intent mailIntention = new Intent(Intent.ACTION_SEND);
                                    mailIntention.setType("text/plain");
                                    mailIntention.putExtra(Intent.EXTRA_EMAIL, new String[]{exhibitor.getEmail()});
                                    // A chooser lets the user pick the mail app, and the address
                                    // goes into EXTRA_EMAIL as a one-element array, the form that
                                    // extra takes.
                                    startActivity(Intent.createChooser(mailIntention, resources.getString(R.string.send_email)));
                                }
                            } else if (title.equals(resources.getString(R.string.exhibitor_field_title_website))) {
                                if (exhibitor.getWebsite() != null && exhibitor.getWebsite().length() > 4) {
                                    LinkHelper.openUrl(exhibitor.getWebsite(), getApplicationContext());
                                }
                            } else if (title.equals(resources.getString(R.string.exhibitor_field_title_standrep))) {
                                if (exhibitor.getStandReps() != null && exhibitor.getStandReps().size() > 0) {
                                    // Needs a non-empty stand-rep list; the dialog is built from
                                    // the tapped row's view context.
                                    boothRepsTap(view, exhibitor);
                                }
                            }
                            break;
                    }
                } else if (item instanceof String) {
                    // Only the schedule-appointment string row acts, and other string rows are
                    // ignored; the exhibitor identifier is passed under the key "exhibIn".
                    if (item.equals(getResources().getString(R.string.exhibitor_action_scheduleappointment))) {
                        Intent intent = new Intent(getApplicationContext(), AppointmentActivity.class);
                        intent.putExtra("exhibIn", exhibitor.getIdentifier());
                        startActivity(intent);
                    }
                }
            }
        });
        listView.invalidate();
        setTitle(exhibitor.getName());
    }

    /**
     * Shows an alert that uses the stand-rep field title and the text from getStandRepsListed as
     * its message. Its neutral button has an empty listener, so pressing it only closes the
     * dialog.
     */
    public void boothRepsTap(View view, ExhibitorObject exhibitor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(R.string.exhibitor_field_title_standrep);
        builder.setMessage(exhibitor.getStandRepsListed());
        builder.setNeutralButton(R.string.button_dismiss_webview, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }
}
