package com.landaria.sankalp.module;

public class Diary {

    public String date;
    public String report;
    public String title;


    /**
     * hreport is stored as report and htitle as title.
     */
    public Diary(String hdate, String hreport, String htitle) {
        this.date = hdate;
        this.report = hreport;
        this.title = htitle;
    }
}
