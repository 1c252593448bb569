package com.landaria.sankalp.module;

public class Diary {

    public String date;
    public String topic;
    public String descripition;


    /**
     * htitle is stored as topic and hday as descripition.
     */
    public Diary(String hdate, String htitle, String hday) {
        this.date = hdate;
        this.topic = htitle;
        this.descripition = hday;
    }
}
