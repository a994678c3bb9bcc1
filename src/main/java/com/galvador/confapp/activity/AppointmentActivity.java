/*
 * Lets the user create or edit one appointment. onCreate either loads a stored appointment by the
 * id in the intent or builds a new one with the current start date, an end time 15 minutes ahead
 * and no alert. Row taps in onClick open pickers or dialogs whose callbacks write straight into
 * the shared appointment object and then call reloadContent, which repaints every row from that
 * object and keeps the create menu item in step. isNew is fixed in onCreate and decides whether an
 * exhibitor can be picked, whether delete is offered, and whether the home button asks before
 * discarding or saves.
 */
package com.galvador.confapp.activity;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.galvador.confapp.R;
import com.galvador.confapp.model.datasources.AppointmentObjectDataSource;
import com.galvador.confapp.model.datasources.ExhibitorObjectDataSource;
import com.galvador.confapp.model.objects.AppointmentObject;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.model.objects.ExhibitorRepObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Editable appointment.
 */
public class AppointmentActivity extends NavigationActivity implements View.OnClickListener {
    /**
     * Intent extra holding the long id of a stored appointment to edit.
     */
    public static final String ARG_APPOINTMENT = "appointment";
    /**
     * String exhibitor identifier. As an incoming extra it fixes the exhibitor so the row can't be
     * changed; it is also the result key returned by AppointmentExhibitorListActivity.
     */
    public static final String INPUT_EXHIBITOR = "exhibIn";
    
    /**
     * Matches the exhibitor picker's reply in onActivityResult.
     */
    private static final int exhibitorRequestCode = 231;
    private AppointmentObject appointment;
    /**
     * Set once in onCreate and never changed afterwards.
     */
    private boolean isNew;
    private AppointmentObjectDataSource dataSource;
    /**
     * Only non-null for a new appointment, because the menu is inflated only then.
     */
    private MenuItem createItem;
    private DateFormat startDateFormat;
    /**
     * tempEndTime and tempStartDate hold the values from before a picker opened, so a cancel can
     * put them back.
     */
    private String tempEndTime;
    private Date tempStartDate;

    /**
     * Index i here pairs with index i of alertIntervalText, so both must keep the same order and
     * length; -1 is the "none" entry and 0 the "now" entry.
     */
    private ArrayList<Integer> alertIntervalValues = new ArrayList<Integer>() {{
        add(-1);
        add(0);
        add(5); // 5 minutes
        add(15); // 15
        add(30); // 30
        add(60); // 60
    }};
    private String[] alertIntervalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // languages
        alertIntervalText = new String[]{
                getResources().getString(R.string.alert_interval_none),
                getResources().getString(R.string.alert_interval_now),
                getResources().getString(R.string.alert_interval_5),
                getResources().getString(R.string.alert_interval_15),
                getResources().getString(R.string.alert_interval_30),
                getResources().getString(R.string.alert_interval_60),
        };

        // setup
        setContentView(R.layout.activity_appointment);
        dataSource = new AppointmentObjectDataSource();
    
        // data
        if (getIntent().hasExtra(ARG_APPOINTMENT)) {
            // The default 0 is never used because hasExtra was checked. If the lookup yields null,
            // the branch below treats the screen as a new appointment.
            appointment = dataSource.getObject(getIntent().getLongExtra(ARG_APPOINTMENT, 0));
        }
        
        // extract model if not already handled (from intent)
        if (appointment != null) {
            // already isolated, self explanatory
            isNew = false;
        }
        
        else {
            // new appointment
            setTitle(R.string.page_title_appointment_create);
            isNew = true;
            appointment = new AppointmentObject();
            // -1 is the "none" entry of alertIntervalValues: no alert until the user picks one.
            appointment.setAlertInterval(-1);
            appointment.setStartDate(new Date());
            // Default end time is now plus 15 minutes with the hour carried. At 23:50 the minute
            // becomes 65, so the hour becomes 24 and the minute 5, and the hour then wraps to 0,
            // giving "00:05". Only the time string is stored, so the day is not advanced.
            Calendar now = Calendar.getInstance();
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE) + 15;
            if (minute >= 60) {
                hour += 1;
                minute -= 60;
                if (hour > 23) {
                    hour = 0;
                }
            }
            appointment.setEndTime(String.format("%02d:%02d", hour, minute));
            
            // intent provided exhibitor ID?
            if (getIntent().hasExtra(INPUT_EXHIBITOR)) {
                // Runs before reloadContent below so the preset exhibitor is shown on first paint.
                setExhibitor(getIntent().getStringExtra(INPUT_EXHIBITOR));
            }
        }

        ((TextView)findViewById(R.id.exhibitor).findViewById(R.id.titleView)).setHint(R.string.appointment_input_title_exhibitor);
        // The forward arrow only appears when the exhibitor row is tappable; with INPUT_EXHIBITOR
        // present, onClick ignores that row.
        if (!getIntent().hasExtra(INPUT_EXHIBITOR)) {
            ((ImageView)findViewById(R.id.exhibitor).findViewById(R.id.accessoryView)).setImageResource(R.drawable.arrow_forward);
            ((ImageView)findViewById(R.id.exhibitor).findViewById(R.id.accessoryView)).getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        }
        ((TextView)findViewById(R.id.boothRep).findViewById(R.id.titleView)).setText(R.string.appointment_input_title_representative);
        ((TextView)findViewById(R.id.boothRep).findViewById(R.id.valueView)).setHint(R.string.alert_interval_none);
        ((TextView)findViewById(R.id.dateStart).findViewById(R.id.titleView)).setText(R.string.appointment_input_title_start);
        ((TextView)findViewById(R.id.dateStart).findViewById(R.id.valueView)).setHint(R.string.input_empty);
        ((TextView)findViewById(R.id.dateEnd).findViewById(R.id.titleView)).setText(R.string.appointment_input_title_end);
        ((TextView)findViewById(R.id.dateEnd).findViewById(R.id.valueView)).setHint(R.string.input_empty);
        ((TextView)findViewById(R.id.alert).findViewById(R.id.titleView)).setText(R.string.appointment_input_title_alertperiod);
        ((TextView)findViewById(R.id.alert).findViewById(R.id.valueView)).setHint(R.string.alert_interval_none);
    
        // multi-line notes has its own listener
        ((EditText)findViewById(R.id.notesView)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
    
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every keystroke copies the text into the appointment, so no separate read is
                // needed at save time. The + "" turns the CharSequence into a String.
                appointment.setBody(charSequence + "");
            }
        
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        // listeners
        int[] viewsWithListener = {R.id.exhibitor, R.id.boothRep, R.id.dateStart, R.id.dateEnd, R.id.alert};
        for (int viewId: viewsWithListener) {
            findViewById(viewId).setOnClickListener(this);
        }

        // Delete is only offered for an appointment that already exists in the data source.
        if (!isNew) {
            findViewById(R.id.deleteButtonGroup).setVisibility(View.VISIBLE);
            findViewById(R.id.deleteButton).setOnClickListener(this);
        }

        // Fills every value label from the appointment built above.
        reloadContent();
    }
    
    /**
     * For a new appointment the create item starts disabled until an exhibitor is set;
     * reloadContent re-enables it later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // only (re)load the menu if editing new appointment
        if (isNew) {
            getMenuInflater().inflate(R.menu.menu_appointment_editable, menu);
            this.createItem = menu.findItem(R.id.action_create);
            createItem.setEnabled(appointment.getExhibitor() != null);
        }
        
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // cancel button pressed while adding appointment
        if (isNew && item.getItemId() == android.R.id.home) {
            // A new appointment that already has an exhibitor asks before leaving. The positive
            // button finishes without saving and the neutral button just closes the dialog. With
            // no exhibitor this block is skipped, and the save check below is also false, so super
            // handles home and nothing is saved.
            if (appointment.getExhibitor() != null) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(R.string.appointment_cancel_alert_title)
                        .setMessage(R.string.appointment_cancel_alert_message)
                        .setCancelable(true)
                        .setNeutralButton(R.string.appointment_cancel_alert_button_dismiss, null)
                        .setPositiveButton(R.string.appointment_cancel_alert_button_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                alert.show();
                return true;
            }
        }
        
        // save object
        if ((!isNew && item.getItemId() == android.R.id.home) || (item.getItemId() == R.id.action_create)) {
            dataSource.saveObject(appointment);
            // Scheduling follows the save, so it works on the stored state.
            appointment.schedule();
            
            Bundle facebookParameters = new Bundle();
            facebookParameters.putString("Body", appointment.getBody());
            facebookParameters.putString("Scheduled_for_start", appointment.getStartDate().toString());
            facebookParameters.putString("Scheduled_for_end", appointment.getEndDate().toString());
            finish();
            return true;
        }

        // Any other item, and home on a new appointment without an exhibitor, go to the parent
        // handler.
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void reloadContent() {
        // date output
        String dateStart = null;
        if (appointment.getStartDate() != null) {
            // Created lazily on the first date shown and reused afterwards. The three spaces
            // separate the date part from the time part.
            if (startDateFormat == null) {
                startDateFormat = new SimpleDateFormat("d MMM yyyy   HH:mm");
            }
            dateStart = startDateFormat.format(appointment.getStartDate());
        }
        
        // title labels
        ((TextView)findViewById(R.id.exhibitor).findViewById(R.id.titleView)).setText(appointment.getExhibitor() != null ? appointment.getExhibitor().getName() : null);
        ((TextView)findViewById(R.id.boothRep).findViewById(R.id.valueView)).setText(appointment.getRep() != null ? appointment.getRep().getFullName() : null);
        ((TextView)findViewById(R.id.dateStart).findViewById(R.id.valueView)).setText(dateStart);
        ((TextView)findViewById(R.id.dateEnd).findViewById(R.id.valueView)).setText(appointment.getEndTime());
        ((TextView)findViewById(R.id.notesView)).setText(appointment.getBody());
        
        // alertIntervalValues and alertIntervalText are parallel by index. A value not in the
        // list gives -1 here, so the label is cleared and the hint shows.
        int index = alertIntervalValues.indexOf(appointment.getAlertInterval());
        ((TextView)findViewById(R.id.alert).findViewById(R.id.valueView)).setText((index >= 0) && (index < alertIntervalText.length) ? alertIntervalText[index] : null);
        
        // menu
        if (createItem != null) createItem.setEnabled(appointment.getExhibitor() != null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exhibitor:
                // can only pick exhibitor when creating an object
                if (getIntent().hasExtra(INPUT_EXHIBITOR)) {
                    break;
                }
            
                if (isNew) {
                    // A new appointment opens the picker and waits for its result. An existing one
                    // opens that exhibitor's page instead, passing the identifier under the key
                    // "object".
                    startActivityForResult(new Intent(this, AppointmentExhibitorListActivity.class), exhibitorRequestCode);
                } else {
                    if (appointment.getExhibitor() != null) {
                        Intent intent = new Intent(this, ExhibitorActivity.class);
                        intent.putExtra("object", appointment.getExhibitor().getIdentifier());
                        startActivity(intent);
                    }
                }
                break;

            case R.id.boothRep:
                if (appointment.getExhibitor() != null) {
                    ExhibitorObject exhibitor = appointment.getExhibitor();
                    // With no stand reps no dialog opens and the rep stays unchanged.
                    if (exhibitor.getStandReps().size() > 0) {
                        // Slot 0 is the "none" label and each rep moves up by one. With 3 reps the
                        // array has 4 entries, and the rep at list index 1 shows at item 2. The
                        // initial selection adds 1 to the rep's list index, so a rep not found in
                        // the list (index -1) selects "none".
                        String[] items = new String[exhibitor.getStandReps().size() + 1];
                        items[0] = getResources().getString(R.string.alert_interval_none);
                        int i = 1;
                        for (ExhibitorRepObject rep: exhibitor.getStandReps()) {
                            items[i++] = rep.getFullName();
                        }
                        
                        presentOptions(R.string.appointment_input_title_representative, items, appointment.getRep() != null ? exhibitor.getStandReps().indexOf(appointment.getRep()) + 1 : 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Undoes the shift by one: item 0 clears the rep and item i picks
                                // rep i-1.
                                appointment.setRep(i == 0 ? null : appointment.getExhibitor().getStandReps().get(i-1));
                                reloadContent();
                                dialogInterface.dismiss();
                            }
                        });
                    }
                }
                break;

            case R.id.dateStart:
                // Captured before the picker opens so onDateTimeCancel can restore them.
                tempStartDate = appointment.getStartDate();
                tempEndTime = appointment.getEndTime();
                SlideDateTimeListener listener = new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        appointment.setStartDate(date);

                        // re-schedule end time if before start time
                        int start = Integer.valueOf(appointment.getStartTime().replace(":", ""));
                        int end = Integer.valueOf(appointment.getEndTime().replace(":", ""));
                        if (start > end) appointment.setEndTime(appointment.getStartTime());

                        reloadContent();
                    }
                    
                    @Override
                    public void onDateTimeCancel() {
                        // Puts back the start date and end time captured when the picker opened,
                        // then clears the temporaries.
                        appointment.setStartDate(tempStartDate);
                        appointment.setEndTime(tempEndTime);
                        tempStartDate = null;
                        tempEndTime = null;
                        reloadContent();
                    }
                };
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setInitialDate(appointment.getStartDate())
                    .setListener(listener)
                    .build()
                    .show();
                break;

            case R.id.dateEnd:
                tempEndTime = appointment.getEndTime();
                // The dialog opens at the stored end time, parsed from its "HH:MM" form. When none
                // is stored it uses the same now-plus-15-minutes rule as onCreate.
                int hours = 0, minutes = 0;
                if (appointment.getEndTime() != null) {
                    String[] components = appointment.getEndTime().split(":");
                    hours = Integer.valueOf(components[0]);
                    minutes = Integer.valueOf(components[1]);
                } else {
                    Calendar now = Calendar.getInstance();
                    hours = now.get(Calendar.HOUR_OF_DAY);
                    minutes = now.get(Calendar.MINUTE) + 15;
                    if (minutes >= 60) {
                        hours += 1;
                        minutes -= 60;
                        if (hours > 23) {
                            hours = 0;
                        }
                    }
                }
                
                TimePickerDialog timerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                        // Stores zero-padded "HH:MM", the same form split apart above and compared
                        // in the start picker.
                        appointment.setEndTime(String.format("%02d:%02d", hourOfDay, minuteOfHour));
                        reloadContent();
                    }
                }, hours, minutes, false);
                timerDialog.setCancelable(true);
                // Cancelling restores the end time saved on open and repaints.
                timerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        appointment.setEndTime(tempEndTime);
                        tempEndTime = null;
                        reloadContent();
                    }
                });
                timerDialog.show();
                break;

            case R.id.alert:
                // The current alert value's index picks the preselected item; -1 leaves none
                // selected.
                presentOptions(R.string.appointment_input_title_alertperiod, alertIntervalText, alertIntervalValues.indexOf(appointment.getAlertInterval()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Converts the chosen index back to its value through the parallel list.
                        appointment.setAlertInterval(alertIntervalValues.get(i));
                        reloadContent();
                        dialogInterface.dismiss();
                    }
                });
                break;

            case R.id.deleteButton:
                // The scheduled item is cleared before the stored object is removed.
                appointment.removeScheduled();
                dataSource.removeObject(appointment);
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * Shows a cancellable single-choice dialog. completion runs on each item tap, and callers
     * dismiss the dialog themselves; the neutral button closes it without calling completion.
     */
    private void presentOptions(int title, String[] items, final int initialSelection, DialogInterface.OnClickListener completion) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(title)
                .setSingleChoiceItems(items, initialSelection, completion)
                .setCancelable(true)
                .setNeutralButton(R.string.button_actionsheet_cancel, null);
        alertBuilder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case exhibitorRequestCode:
                // Both checks are needed: leaving the picker without choosing gives no OK result
                // and may give no intent.
                if (resultCode == RESULT_OK && intent != null) {
                    setExhibitor(intent.getStringExtra(AppointmentActivity.INPUT_EXHIBITOR));
                    reloadContent();
                }
                break;
        }
    }

    /**
     * The rep is cleared when the lookup fails or the exhibitor differs from the current one,
     * since a rep comes from the old exhibitor's stand list. Picking the same exhibitor keeps the
     * rep. The exhibitor is set even when the lookup returned null.
     */
    private void setExhibitor(String exhibitor) {
        ExhibitorObject newExhib = new ExhibitorObjectDataSource().getObject(exhibitor);
        if (newExhib == null || (!newExhib.equals(appointment.getExhibitor()))) {
            appointment.setRep(null);
        }
        appointment.setExhibitor(newExhib);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // dismiss keyboard even if it was shown before rotation
        findViewById(R.id.notesView).clearFocus();
        findViewById(R.id.notesViewDummy).requestFocus();
    }
}
