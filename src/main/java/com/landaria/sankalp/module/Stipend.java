package com.landaria.sankalp.module;

public class Stipend {

    public String date;
    public String topic,remarks;
    public String descripition;


    /**
     * htitle becomes topic and hday becomes descripition; remarks is kept as given.
     */
    public Stipend(String hdate, String htitle, String hday,String remarks) {
        this.date = hdate;
        this.topic = htitle;
        this.descripition = hday;
        this.remarks = remarks;
    }
}
