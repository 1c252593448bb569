/*
 * Holds one attendance row as four public strings: date, forenoon entry, afternoon entry and
 * hours, stored unchanged.
 */
package com.landaria.sankalp.module;

public class Attendance {
    public String date;
    public String forenoon,afternoon,hours;

    public  Attendance(String adate, String aforenoon, String aafternoon,String ahours) {
        this.date = adate;
        this.forenoon=aforenoon;
        this.afternoon=aafternoon;
        this.hours=ahours;
    }
}
