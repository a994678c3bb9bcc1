/*
 * Hosts a two-pane schedule screen: My Schedule always sits in the left pane, and the right pane
 * is chosen from the ARG_RIGHTFRAGMENT int extra, a ScheduleListFragment.Type ordinal. Show, or
 * MySchedule when the current show's conference type is not positive, gets a
 * ShowScheduleListFragment directly. Every other case uses a ConferenceScheduleListFragment. It is
 * added at once when there is exactly one conference with at most one stream; otherwise a
 * ConferenceSelectorFragment goes in first. The selector calls conferenceItemSelected, which swaps
 * the list in on the back stack. The options menu depends on the same type and on the list's
 * conference, and refresh requests are forwarded to the list fragment.
 */
package com.galvador.confapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.helpers.LinkHelper;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.objects.ConferenceObject;
import com.galvador.confapp.model.objects.ShowObject;
import com.galvador.confapp.model.objects.StreamObject;

public class ScheduleListSplitActivity extends NavigationActivity implements ConferenceSelectorFragment.ConferenceSelectorListener {

  /**
   * Either a ShowScheduleListFragment or a ConferenceScheduleListFragment; menu handling and
   * downloadData act on it.
   */
  private ScheduleListFragment listFragment;
  private MyScheduleListFragment myscheduleFragment;

  public static final String ARG_RIGHTFRAGMENT = "rhs";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    supportsRefresh = true;
    DisplayMetrics metrics = getResources().getDisplayMetrics();

    // Load view
    setContentView(R.layout.activity_split);

    // With no extra, the current show's conference type is used as the value and compared against
    // the Type ordinals below.
    int rhsType = getIntent().getIntExtra(ARG_RIGHTFRAGMENT, LocalDataHelper.getInstance().getCurrentShow().getConferenceType());

    // Width limits
    View leftView = findViewById(R.id.leftView);
    // The left pane is 43% of the screen width, clamped between 200dp and 400dp, and adding 0.5
    // rounds each value. Example: at density 2 and 1080px width, 0.43×1080 gives 464; the limits
    // are 400 and 800, so the width is 464px.
    leftView.getLayoutParams().width = Math.min((int) (metrics.density * 400 + 0.5), Math.max((int) (metrics.density * 200 + 0.5), (int) (metrics.widthPixels * 0.43)));

    // Add fragments
    if (savedInstanceState == null) {
      myscheduleFragment = new MyScheduleListFragment();
      // The same selection is made in the restore branch and in prepareRightSide.
      if (rhsType == ScheduleListFragment.Type.Show.ordinal())
        listFragment = new ShowScheduleListFragment();
      else if (rhsType != ScheduleListFragment.Type.MySchedule.ordinal() || LocalDataHelper.getInstance().getCurrentShow().getConferenceType() > 0)
        listFragment = new ConferenceScheduleListFragment();
      else // MySchedule without conferences.
        listFragment = new ShowScheduleListFragment();

      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.leftView, myscheduleFragment, "myscheduleFragment");

      // && binds tighter than ||, so this reads as Show, or (MySchedule and conference type ≤ 0).
      // The list is added without a tag here, so after recreation
      // findFragmentByTag("listFragment") returns null and the restore branch rebuilds the panes.
      if (rhsType == ScheduleListFragment.Type.Show.ordinal() || rhsType == ScheduleListFragment.Type.MySchedule.ordinal() && LocalDataHelper.getInstance().getCurrentShow().getConferenceType() <= 0) {
        transaction.add(R.id.rightView, listFragment);
      } else {
        ShowObject show = LocalDataHelper.getInstance().getCurrentShow();

        // When the show has no conferences, neither branch runs and the right pane stays empty.
        if (show.getConferences().size() > 1) {
          ConferenceSelectorFragment selectorFragment = new ConferenceSelectorFragment();
          selectorFragment.setSelectorListener(this);

          transaction.add(R.id.rightView, selectorFragment, "confFragment");
        } else if (show.getConferences().size() == 1) { // Check if this conference has more than one stream
          ConferenceObject conference = show.getConferences().get(0);

          if (conference.getStreams().size() > 1) {

            ConferenceSelectorFragment selectorFragment = new ConferenceSelectorFragment();
            selectorFragment.setSelectorListener(this);

            transaction.add(R.id.rightView, selectorFragment, "confFragment");
          } else {

            ((ConferenceScheduleListFragment) listFragment).setConference(conference);
            transaction.add(R.id.rightView, listFragment, "listFragment");
          }
        }
      }
      transaction.commit();
    } else {
      myscheduleFragment = (MyScheduleListFragment) getSupportFragmentManager().findFragmentByTag("myscheduleFragment");
      listFragment = (ScheduleListFragment) getSupportFragmentManager().findFragmentByTag("listFragment");

      // If either pane can't be found, every fragment is removed and both panes are rebuilt with
      // the same rules as a fresh start.
      if (myscheduleFragment == null || listFragment == null) {

        FragmentTransaction oldTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) oldTransaction.remove(f);
        oldTransaction.commit();

        // A removed fragment cannot be added again, so My Schedule is always new.
        myscheduleFragment = new MyScheduleListFragment();
        // A list fragment found by tag is kept, and only a missing one is created again.
        if (listFragment == null) {
          if (rhsType == ScheduleListFragment.Type.Show.ordinal())
            listFragment = new ShowScheduleListFragment();
          else if (rhsType != ScheduleListFragment.Type.MySchedule.ordinal() || LocalDataHelper.getInstance().getCurrentShow().getConferenceType() > 0)
            listFragment = new ConferenceScheduleListFragment();
          else // MySchedule without conferences.
            listFragment = new ShowScheduleListFragment();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.leftView, myscheduleFragment, "myscheduleFragment");

        if (rhsType == ScheduleListFragment.Type.Show.ordinal() || rhsType == ScheduleListFragment.Type.MySchedule.ordinal() && LocalDataHelper.getInstance().getCurrentShow().getConferenceType() <= 0) {
          transaction.add(R.id.rightView, listFragment);

        } else {
          ShowObject show = LocalDataHelper.getInstance().getCurrentShow();

          if (show.getConferences().size() > 1) {
            ConferenceSelectorFragment selectorFragment = new ConferenceSelectorFragment();
            selectorFragment.setSelectorListener(this);
            transaction.add(R.id.rightView, selectorFragment, "confFragment");

          } else if (show.getConferences().size() == 1) {
            ConferenceObject conference = show.getConferences().get(0);

            if (conference.getStreams().size() > 1) {
              ConferenceSelectorFragment selectorFragment = new ConferenceSelectorFragment();
              selectorFragment.setSelectorListener(this);

              transaction.add(R.id.rightView, selectorFragment, "confFragment");
            } else {
              ((ConferenceScheduleListFragment) listFragment).setConference(conference);
              transaction.add(R.id.rightView, listFragment, "listFragment");
            }

          }
        }

        transaction.commit();
      }
    }

    // Set title
    if (rhsType == ScheduleListFragment.Type.Show.ordinal()) setTitle(R.string.page_title_programme_show);
    else if (rhsType == ScheduleListFragment.Type.Courses.ordinal()) setTitle(R.string.page_title_programme_course);
    else if (rhsType == ScheduleListFragment.Type.Conference.ordinal()) setTitle(R.string.page_title_programme_conference);
    else if (rhsType == ScheduleListFragment.Type.MySchedule.ordinal()) setTitle(R.string.page_title_schedule);
    else setTitle(R.string.page_title_schedule);
  }

  /**
   * Builds the right-side fragment into the caller's transaction; when add is true it adds,
   * otherwise it replaces the current occupant under the same tag. Its default type, when the
   * extra is absent, is the MySchedule ordinal rather than the show's conference type.
   */
  private void prepareRightSide(FragmentTransaction transaction, boolean add) {
    int rhsType = getIntent().getIntExtra(ARG_RIGHTFRAGMENT, ScheduleListFragment.Type.MySchedule.ordinal());

    if (rhsType == ScheduleListFragment.Type.Show.ordinal())
      listFragment = new ShowScheduleListFragment();
    else if (rhsType != ScheduleListFragment.Type.MySchedule.ordinal() || LocalDataHelper.getInstance().getCurrentShow().getConferenceType() > 0)
      listFragment = new ConferenceScheduleListFragment();
    else // MySchedule without conferences.
      listFragment = new ShowScheduleListFragment();

    if (rhsType == ScheduleListFragment.Type.Show.ordinal() || rhsType == ScheduleListFragment.Type.MySchedule.ordinal() && LocalDataHelper.getInstance().getCurrentShow().getConferenceType() <= 0) {
      if (add)
        transaction.add(R.id.leftView, listFragment,  "listFragment");

      else
        transaction.replace(R.id.leftView, listFragment, "listFragment");
    } else {
      ShowObject show = LocalDataHelper.getInstance().getCurrentShow();

      if (show.getConferences().size() > 1) {
        ConferenceSelectorFragment selectorFragment = new ConferenceSelectorFragment();
        selectorFragment.setSelectorListener(this);

        if (add)
          transaction.add(R.id.rightView, selectorFragment, "confFragment");
        else
          transaction.replace(R.id.rightView, selectorFragment, "confFragment");
      } else if (show.getConferences().size() == 1) { // Check if this conference has more than one stream
        ConferenceObject conference = show.getConferences().get(0);

        if (conference.getStreams().size() > 1) {

          ConferenceSelectorFragment selectorFragment = new ConferenceSelectorFragment();
          selectorFragment.setSelectorListener(this);

          if (add)
            transaction.add(R.id.rightView, selectorFragment, "confFragment");
          else
            transaction.replace(R.id.rightView, selectorFragment, "confFragment");
        } else {

          ((ConferenceScheduleListFragment) listFragment).setConference(conference);

          if (add)
            transaction.add(R.id.rightView, listFragment, "listFragment");
          else
            transaction.replace(R.id.rightView, listFragment, "listFragment");
        }
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    int rhsType = getIntent().getIntExtra(ARG_RIGHTFRAGMENT, ScheduleListFragment.Type.MySchedule.ordinal());

    // Same condition as the choice of a conference list: the conference menu applies to every case
    // except Show and MySchedule without conferences.
    if (rhsType != ScheduleListFragment.Type.Show.ordinal() && (rhsType != ScheduleListFragment.Type.MySchedule.ordinal() || LocalDataHelper.getInstance().getCurrentShow().getConferenceType() > 0)) {
      getMenuInflater().inflate(R.menu.menu_schedule_split, menu);
    } else {
      getMenuInflater().inflate(R.menu.menu_schedule_split_show, menu);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {

    if (menu.findItem(R.id.action_menu) != null) {
      // The item is visible only for a conference list that has a conference whose
      // getShortCourse() is 0.
      menu.findItem(R.id.action_menu).setVisible(listFragment instanceof ConferenceScheduleListFragment && ((ConferenceScheduleListFragment) listFragment).conference != null && ((ConferenceScheduleListFragment) listFragment).conference.getShortCourse() == 0);
    }

    if (menu.findItem(R.id.action_register) != null) {
      // Registration is offered only when the selected conference has a positive form number.
      boolean show = listFragment instanceof ConferenceScheduleListFragment && ((ConferenceScheduleListFragment) listFragment).conference != null && ((ConferenceScheduleListFragment) listFragment).conference.getForm() > 0;
      menu.findItem(R.id.action_register).setVisible(show);
    }

    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_register: {
        // The registration address is built from the conference's form number and the device
        // language; onPrepareOptionsMenu hides this item unless the list is a conference list with
        // a conference, so the cast and the lookup have something to act on.
        LinkHelper.openWebsiteUrl("https://secure.events.example/secure_payments/registration/" + ((ConferenceScheduleListFragment) listFragment).conference.getForm() + "/" + this.getResources().getConfiguration().locale.getLanguage(), true, this);
        return true;
      }
      case R.id.action_add: {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(R.string.schedule_schedule_button_add);

        String[] dialogItems = new String[]{
            getResources().getString(R.string.schedule_schedule_actionsheet_add_appointment),
            getResources().getString(R.string.schedule_schedule_actionsheet_add_note)};

        builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichItem) {
            dialog.dismiss();

            // whichItem follows the order of dialogItems: 0 is the appointment, 1 is the note.
            if (whichItem == 0) {
              startActivity(new Intent(getApplicationContext(), AppointmentActivity.class));
            } else if (whichItem == 1) {
              Intent intent = new Intent(getApplicationContext(), NoteActivity.class);
              intent.putExtra("isScheduled", true);
              startActivity(intent);
            }
          }
        });

        builder.setNeutralButton(R.string.schedule_schedule_actionsheet_add_dismiss, null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return true;
      }
      case R.id.action_menu_day:
        ((ConferenceScheduleListFragment) listFragment).presentFilterMenuDays(this);
        return true;
      case R.id.action_menu_session:
        ((ConferenceScheduleListFragment) listFragment).presentFilterMenuSessions(this);
        return true;
      case R.id.action_settings: {
        Intent intent = new Intent(ConferenceApplication.getAppContext(), ScheduleSettingsActivity.class);
        startActivity(intent);
        return true;
      }

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * The selector's callback. When stream is null, only the conference is set and the activity
   * title is left as it was.
   */
  @Override
  public void conferenceItemSelected(ConferenceObject conference, StreamObject stream) {
    ((ConferenceScheduleListFragment) listFragment).setConference(conference);
    if (stream != null) {
      ((ConferenceScheduleListFragment) listFragment).setStream(stream);
      setTitle(stream.getTitle());
    }

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    // Putting the replace on the back stack lets Back return to the selector.
    fragmentTransaction.replace(R.id.rightView, listFragment, "listFragment");
    fragmentTransaction.addToBackStack(null);
    fragmentTransaction.commit();

    // The menu is rebuilt because item visibility depends on the conference just set.
    supportInvalidateOptionsMenu();
  }

  @Override
  public void onBackPressed() {
    // With no back stack entries counted, the conference is cleared before Back, so
    // conference-only menu items hide again.
    if (listFragment instanceof ConferenceScheduleListFragment && getFragmentManager().getBackStackEntryCount() == 0)
      ((ConferenceScheduleListFragment) listFragment).setConference(null);
    supportInvalidateOptionsMenu();

    super.onBackPressed();
  }

  @Override
  public void downloadData(boolean force) {
    // Only the right-side list is asked to download; the My Schedule pane isn't called from here.
    listFragment.downloadData(force);
  }
}
