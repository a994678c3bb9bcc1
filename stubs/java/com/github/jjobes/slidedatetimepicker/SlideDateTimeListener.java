// Stand-in for the SlideDateTimePicker library's listener (com.github.jjobes.slidedatetimepicker), which no registry here serves.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/**
 * Told the date and time the user picked, or that the picker was cancelled.
 */
public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
