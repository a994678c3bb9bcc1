/*
 * Hosts one schedule list chosen by the ARG_FRAGMENT ordinal: the user's own schedule, the show
 * schedule, or a conference or courses programme. For programmes, a ConferenceSelectorFragment
 * comes first when the current show has several conferences, or one conference with several
 * streams. Its callback then swaps in the list for the chosen conference and stream; a single
 * conference with one stream goes straight to its list. The options menu depends on the type and
 * on ARG_MENU. Its items open other screens, filter or register through the conference list, or
 * relaunch this activity with another type and the reduced menu.
 */
package com.galvador.confapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.LinkHelper;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.objects.ConferenceObject;
import com.galvador.confapp.model.objects.ShowObject;
import com.galvador.confapp.model.objects.StreamObject;

import java.util.ArrayList;

public class ScheduleListActivity extends NavigationActivity implements ConferenceSelectorFragment.ConferenceSelectorListener {

    /**
     * Holds a ScheduleListFragment.Type ordinal; when the extra is absent, MySchedule is used in
     * both onCreate and onCreateOptionsMenu.
     */
    public static final String ARG_FRAGMENT = "type";
    /**
     * A true value, which is also the default, inflates the type's full menu. False gives
     * programme types a reduced menu and the other types none; launches from this activity pass
     * false.
     */
    public static final String ARG_MENU = "noMenu";

    /**
     * Created up front even when a selector is shown first, so conferenceItemSelected can
     * configure it and swap it in later.
     */
    private ScheduleListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportsRefresh = false;

        setContentView(R.layout.activity_frag);

        int fragType = getIntent().getIntExtra(ARG_FRAGMENT, ScheduleListFragment.Type.MySchedule.ordinal());

        if (savedInstanceState == null) {
            // Any ordinal other than MySchedule or Show, including Courses, gets a
            // ConferenceScheduleListFragment. An intent without the extra yields MySchedule and
            // thus MyScheduleListFragment.
            if (fragType == ScheduleListFragment.Type.MySchedule.ordinal()) {
                listFragment = new MyScheduleListFragment();
            } else if (fragType == ScheduleListFragment.Type.Show.ordinal()) {
                listFragment = new ShowScheduleListFragment();
            } else {
                listFragment = new ConferenceScheduleListFragment();
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // Conference and Courses share this branch. When the show has zero conferences,
            // neither the selector nor the list is added to the pane.
            if (fragType == ScheduleListFragment.Type.Conference.ordinal() || fragType == ScheduleListFragment.Type.Courses.ordinal()) {
                ShowObject show = LocalDataHelper.getInstance().getCurrentShow();

                // Show a selector when there is more than one conference or stream to pick from
                if (show.getConferences().size() > 1) {
                    ConferenceSelectorFragment fragment = new ConferenceSelectorFragment();
                    fragment.setSelectorListener(this);

                    fragmentTransaction.add(R.id.rightView, fragment, "confFragment");
                } else if (show.getConferences().size() == 1) {
                    // Example: a single conference with three streams still gets the selector so a
                    // stream can be picked. With one stream, that conference is set directly and
                    // the list is added under its tag.
                    if (show.getConferences().get(0).getStreams().size() > 1) {
                        ConferenceSelectorFragment fragment = new ConferenceSelectorFragment();
                        fragment.setSelectorListener(this);

                        fragmentTransaction.add(R.id.rightView, fragment, "confFragment");
                    } else {
                        ((ConferenceScheduleListFragment) listFragment).setConference(show.getConferences().get(0));

                        fragmentTransaction.add(R.id.rightView, listFragment, "listFragment");
                    }
                }
            } else {
                // Added with a tag, so the restore path below can find this fragment by
                // "listFragment".
                fragmentTransaction.add(R.id.rightView, listFragment, "listFragment");
            }

            fragmentTransaction.commit();
        } else {
            // After recreation the list is looked up by tag. If it was never added because the
            // selector was showing, a new instance is made so later selector callbacks have a list
            // to configure.
            listFragment = (ScheduleListFragment)getSupportFragmentManager().findFragmentByTag("listFragment");

            if (listFragment == null) {
                if (fragType == ScheduleListFragment.Type.Show.ordinal()) {
                    listFragment = new ShowScheduleListFragment();
                } else {
                    listFragment = new ConferenceScheduleListFragment();
                }
            }
        }

        // The title follows the type on both the new and the restored path; conferenceItemSelected
        // may later replace it with a stream title.
        if (fragType == ScheduleListFragment.Type.Show.ordinal()) {
            setTitle(R.string.page_title_programme_show);
        } else if (fragType == ScheduleListFragment.Type.Courses.ordinal()) {
            setTitle(R.string.page_title_programme_course);
        } else if (fragType == ScheduleListFragment.Type.Conference.ordinal()) {
            setTitle(R.string.page_title_programme_conference);
        } else if (fragType == ScheduleListFragment.Type.MySchedule.ordinal()) {
            setTitle(R.string.page_title_schedule);
        } else {
            setTitle(R.string.page_title_schedule);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int fragType = getIntent().getIntExtra(ARG_FRAGMENT, ScheduleListFragment.Type.MySchedule.ordinal());

        if (getIntent().getBooleanExtra(ARG_MENU, true)) {
            MenuInflater menuInflater = this.getMenuInflater();
            // 0 means no menu resource matched, which skips inflation, since resource ids are
            // positive.
            int menuId = 0;

            if (fragType == ScheduleListFragment.Type.Show.ordinal()) {
                menuId = R.menu.menu_schedule_show;
            } else if (fragType == ScheduleListFragment.Type.Courses.ordinal() || fragType == ScheduleListFragment.Type.Conference.ordinal()) {
                menuId = R.menu.menu_schedule_programme;
            } else if (fragType == ScheduleListFragment.Type.MySchedule.ordinal()) {
                menuId = R.menu.menu_schedule_my;
            }

            if (menuId > 0) {
                menuInflater.inflate(menuId, menu);
            }
        } else if (fragType == ScheduleListFragment.Type.Courses.ordinal() || fragType == ScheduleListFragment.Type.Conference.ordinal()) {
            getMenuInflater().inflate(R.menu.menu_schedule_programme_no, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both items are null-checked because which menu was inflated depends on the type and
        // ARG_MENU. action_menu shows only for a conference whose getShortCourse() is 0, and
        // action_register only when getForm() is positive, because the register action puts that
        // form number in its address.
        if (menu.findItem(R.id.action_menu) != null) {
            menu.findItem(R.id.action_menu).setVisible(listFragment instanceof ConferenceScheduleListFragment
                    && ((ConferenceScheduleListFragment) listFragment).conference != null
                    && ((ConferenceScheduleListFragment) listFragment).conference.getShortCourse() == 0);
        }

        if (menu.findItem(R.id.action_register) != null) {
            menu.findItem(R.id.action_register).setVisible(listFragment instanceof ConferenceScheduleListFragment
                    && ((ConferenceScheduleListFragment) listFragment).conference != null
                    && ((ConferenceScheduleListFragment) listFragment).conference.getForm() > 0);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setCancelable(true);
                builder.setTitle(R.string.schedule_schedule_button_add);

                ShowObject show = LocalDataHelper.getInstance().getCurrentShow();
                ArrayList<String> values = new ArrayList<>();

                values.add(0, getResources().getString(R.string.schedule_schedule_actionsheet_add_appointment));
                values.add(1, getResources().getString(R.string.schedule_schedule_actionsheet_add_note));

                // i tracks the next free index: when the conference type is above 0, the programme
                // entry takes index 2 and the show entry moves to 3.
                int i = 2;

                if (show.getConferenceType() > 0) {
                    values.add(2, getResources().getString(R.string.schedule_schedule_actionsheet_add_programmeevent));

                    i = i + 1;
                }
                if (show.getExhibitionEnabled()) {
                    values.add(i, getResources().getString(R.string.schedule_schedule_actionsheet_add_showevent));
                }

                builder.setItems(values.toArray(new String[values.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        ShowObject show = LocalDataHelper.getInstance().getCurrentShow();

                        // which is the tapped index in values, so these tests must mirror how
                        // values was built. Example: with conference type 0 and exhibition on,
                        // values is [appointment, note, show]; which 2 fails the programme test
                        // and reaches the show branch. With both enabled, which 3 reaches the same
                        // branch.
                        if (which == 0) {
                            startActivity(new Intent(getApplicationContext(), AppointmentActivity.class));
                        } else if (which == 1) {
                            Intent intent = new Intent(getApplicationContext(), NoteActivity.class);

                            intent.putExtra("isScheduled", true);

                            startActivity(intent);
                        } else if (which == 2 && show.getConferenceType() > 0) {
                            Intent intent = new Intent(getApplicationContext(), ScheduleListActivity.class);

                            // Programme and show schedules opened from here are launched with the
                            // reduced menu.
                            intent.putExtra(ARG_MENU, false);
                            intent.putExtra(ARG_FRAGMENT, ScheduleListFragment.Type.Conference.ordinal());

                            startActivity(intent);
                        } else if (show.getExhibitionEnabled()) {
                            Intent intent = new Intent(getApplicationContext(), ScheduleListActivity.class);

                            intent.putExtra(ARG_MENU, false);
                            intent.putExtra(ARG_FRAGMENT, ScheduleListFragment.Type.Show.ordinal());

                            startActivity(intent);
                        }
                    }
                });
                builder.setNeutralButton(R.string.schedule_schedule_actionsheet_add_dismiss, null);

                AlertDialog alert = builder.create();
                alert.show();

                return true;

            case R.id.action_settings:
                startActivity(new Intent(getApplicationContext(), ScheduleSettingsActivity.class));

                return true;

            // This cast and the one for sessions rely on the list being a
            // ConferenceScheduleListFragment, which onCreate creates for the Conference and
            // Courses types that inflate the programme menu.
            case R.id.action_menu_day:
                ((ConferenceScheduleListFragment)listFragment).presentFilterMenuDays(this);

                return true;

            case R.id.action_menu_session:
                ((ConferenceScheduleListFragment)listFragment).presentFilterMenuSessions(this);

                return true;

            case R.id.action_schedule:
                Intent intent = new Intent(getApplicationContext(), ScheduleListActivity.class);

                intent.putExtra(ARG_FRAGMENT, ScheduleListFragment.Type.MySchedule.ordinal());
                intent.putExtra(ARG_MENU, false);

                startActivity(intent);

                return true;

            case R.id.action_register:
                // The registration address is built from the conference's form number and the
                // language code of the current locale, then opened through LinkHelper.
                String url = "https://secure.conference-registration.example/secure_payments/registration/" + ((ConferenceScheduleListFragment)listFragment).conference.getForm() + "/" + getResources().getConfiguration().locale.getLanguage();

                LinkHelper.openWebsiteUrl(url, true, this);

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Selector callback: sets the chosen conference on the prepared list and, when a stream is
     * given, the stream as well, with the stream's title as the page title. The list then replaces
     * the selector. Adding the transaction to the back stack lets Back return to the selector, and
     * invalidating the menu makes action_menu and action_register follow the new conference.
     */
    @Override
    public void conferenceItemSelected(ConferenceObject object, StreamObject streamObject) {
        ((ConferenceScheduleListFragment)listFragment).setConference(object);

        if (streamObject != null) {
            ((ConferenceScheduleListFragment) listFragment).setStream(streamObject);

            setTitle(streamObject.getTitle());
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.rightView, listFragment, "listFragment");

        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();

        supportInvalidateOptionsMenu();
    }

    /**
     * Refresh requests are forwarded to the current list fragment.
     */
    public void downloadData(boolean refresh) {
        listFragment.downloadData(refresh);
    }
}
