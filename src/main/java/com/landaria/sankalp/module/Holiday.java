/*
 * Holds one holiday as three public strings, date, title and day, stored exactly as passed.
 */
package com.landaria.sankalp.module;

public class Holiday {

    public String date;
    public String title;
    public String day;

    public Holiday(String hdate, String htitle, String hday) {
        this.date = hdate;
        this.title = htitle;
        this.day = hday;
    }

}
