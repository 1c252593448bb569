/*
 * Holds one timesheet row as four public strings, date, forenoon, afternoon and hours, with the
 * same layout as Attendance.
 */
package com.landaria.sankalp.module;

public class Timesheet {
    public String date;
    public String forenoon,afternoon,hours;

    public  Timesheet(String adate, String aforenoon, String aafternoon,String ahours) {
        this.date = adate;
        this.forenoon=aforenoon;
        this.afternoon=aafternoon;
        this.hours=ahours;
    }
}
