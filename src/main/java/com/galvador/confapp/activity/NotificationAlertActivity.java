/*
 * Shows an alert from the intent's title and message extras and makes it visible even on a
 * sleeping, locked device. The same title and message go to the notification and the dialog, and
 * pressing OK only finishes the activity without cancelling the notification.
 */
package com.galvador.confapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.galvador.confapp.R;

/**
 * Posts a notification with the title and message of the ARG_* extras and shows them as a dialog.
 */
public class NotificationAlertActivity extends Activity {
    public static final String ARG_OBJECT_ID = "objectId";
    public static final String ARG_OBJECT_CLASS = "objectClass";
    public static final String ARG_TARGET_ACTIVITY = "activity";
    public static final String ARG_NOTIFICATION_ID = "notifId";
    public static final String ARG_NOTIFICATION_TITLE = "title";
    public static final String ARG_NOTIFICATION_MESSAGE = "message";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These window flags turn the display on and dismiss the keyguard, so the dialog is seen
        // when the activity starts while the device sleeps.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The vibration pattern alternates off and on durations in milliseconds, starting with a
        // delay.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(getIntent().getStringExtra(ARG_NOTIFICATION_TITLE))
                .setContentText(getIntent().getStringExtra(ARG_NOTIFICATION_MESSAGE))
                .setSmallIcon(R.drawable.icon)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setVibrate(new long[]{100, 200, 100, 200});
        // This is the tagged notify overload: the ARG_NOTIFICATION_ID extra is the tag and 0 is
        // the id. A different tag adds a separate notification, while a repeated tag replaces the
        // earlier one.
        mNotificationManager.notify(getIntent().getStringExtra(ARG_NOTIFICATION_ID), 0, builder.build());

        AlertDialog.Builder alert_builder = new AlertDialog.Builder(this, R.style.NotificationDialogBox);

        alert_builder.setTitle(getIntent().getStringExtra(ARG_NOTIFICATION_TITLE));

        alert_builder.setMessage(getIntent().getStringExtra(ARG_NOTIFICATION_MESSAGE));

        alert_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                NotificationAlertActivity.this.finish();
            }
        });
        alert_builder.show();

    }
}
