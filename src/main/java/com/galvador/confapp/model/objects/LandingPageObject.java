/*
 * Holds the landing page's titles, location, URL and start and end dates, and formats the date
 * range as a list of day numbers ending in one full date. Dates can be set as Date objects or as
 * epoch milliseconds, where 0 maps to null. The millisecond and string getters dereference the
 * dates, so they need them set. equals treats any two landing pages as equal.
 */
package com.galvador.confapp.model.objects;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LandingPageObject {

    protected long id;
    public long getId() {
        return id;
    }
    public void _setId(int _id) {
        id = _id;
    }

    protected String currentTitle;
    protected String title;
    protected String location;
    protected Date dateStart;
    protected Date dateEnd;

    protected String url;
    public String getUrl() {
        return url;
    }

    public void setUrl( String url) {
        this.url = url;
    }

    /**
     * Adds one calendar day with the default calendar and time zone, keeping the time of day.
     */
    static Date nextDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /**
     * Needs both dates set. Days in the same month give "3, 4, 5 June <year>", and a single day
     * gives just that date.
     */
    public String getTextWithDate() {
        Calendar cal = Calendar.getInstance();
        // The pattern ends in a space and a four-digit year, which the cross-month branch cuts off
        // by dropping the last five characters.
        DateFormat formatter = new SimpleDateFormat("d MMMM yyyy");

        cal.setTime(getDateStart());
        int startDay = cal.get(Calendar.DAY_OF_MONTH);
        int startMonth = cal.get(Calendar.MONTH);

        cal.setTime(getDateEnd());
        int endDay = cal.get(Calendar.DAY_OF_MONTH);
        int endMonth = cal.get(Calendar.MONTH);

        // Across months, for example from 30 May to 2 June: the first pass appends "30, ". The
        // next pass reaches 1 June in the end month and writes "31 May, ". The inner loop then
        // adds "1, " and the full end date follows, giving "30, 31 May, 1, 2 June <year>".
        if (startMonth != endMonth) {
            Date currentDate = getDateStart();
            Date nextDate = nextDay(getDateStart());

            StringBuilder str = new StringBuilder();

            int d = startDay;
            int flag = 1;
            // Each pass looks at the following day and appends the day before it
            while (flag == 1) {
                Date previousDate = currentDate;
                currentDate = nextDate;

                cal.setTime(currentDate);
                int currentDay = cal.get(Calendar.DAY_OF_MONTH);

                int currentMonth = cal.get(Calendar.MONTH);
                flag = 0;

                if (currentMonth != endMonth) {
                    str.append(d + ", ");
                    nextDate = nextDay(currentDate);

                    // The loop goes on only while the day just reached is still before the end
                    // instant.
                    if (currentDate.getTime() < getDateEndTime()) {
                        flag = 1;
                    }
                    d = currentDay;
                } else {
                    // Once the end month is reached, the previous day is the last day shown from
                    // the earlier month, so it is written with its month name by formatting it in
                    // full and removing the year.
                    String strDate = formatter.format(previousDate);

                    str.append(strDate.substring(0, strDate.length() - 5) + ", ");

                    while (currentDay < endDay) {
                        str.append(currentDay + ", ");
                        currentDay += 1;
                    }
                    str.append(formatter.format(getDateEnd()));
                }

            }
            return str.toString();

        } else if (startDay == endDay) {
            // Same month and same day gives just the end date in full.
            return formatter.format(getDateEnd());
        } else {

            StringBuilder str = new StringBuilder();

            // Day numbers are counted as plain integers, which works here because both days lie in
            // one month.
            while (startDay < endDay) {
                str.append(startDay + ", ");
                startDay += 1;
            }

            str.append(formatter.format(getDateEnd()));
            return str.toString();
        }
    }

    public String getCurrentTitle() {
        return currentTitle;
    }
    public void setCurrentTitle(String formattedTitle) {
        this.currentTitle = formattedTitle;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }

    public Date getDateStart() {
        return dateStart;
    }
    public long getDateStartTime() {
        return dateStart.getTime();
    }
    public String getDateStartString(){
        // Formats in the default time zone as four-digit year, two-digit month and two-digit day
        // joined by hyphens.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(dateStart);
    }
    public void setDateStart(Date date) {
        dateStart = date;
    }
    public void setDateStart(long dateTime) {
        this.dateStart = dateTime == 0L  ? null : new Date(dateTime);
    }

    public Date getDateEnd() {
        return dateEnd;
    }
    public long getDateEndTime() {
        return dateEnd.getTime();
    }
    public String getDateEndString(){

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(dateEnd);

    }
    public void setDateEnd(Date date) {
        dateEnd = date;
    }
    public void setDateEnd(long dateTime) {
        this.dateEnd = dateTime == 0L  ? null : new Date(dateTime);
    }

    @Override
    public String toString()
    {
        return getClass().getName() + "@" + System.identityHashCode(this)
                + " {currentTitle = " + getCurrentTitle()
                + ", title = " + getTitle() + "}";
    }

    @Override
    public boolean equals(Object o)
    {
        // Any two landing page objects compare equal, whatever their fields hold.
        if (o instanceof LandingPageObject) {
            return true;
        }
        return false;
    }

}
