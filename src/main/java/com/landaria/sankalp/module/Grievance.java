/*
 * Holds one grievance ticket row as six public strings set once by the constructor: id, subject,
 * last reply, priority, status and action.
 */
package com.landaria.sankalp.module;

public class Grievance {
    public String ticketid,ticketsubject,lastreply,priority,status,action;

    public Grievance(String gticketid, String gticketsubject, String glastreply, String gpriority, String gstatus,
                  String gaction) {
        this.ticketid = gticketid;
        this.ticketsubject = gticketsubject;
        this.lastreply = glastreply;
        this.priority = gpriority;
        this.status = gstatus;
        this.action = gaction;

    }
}
