/*
 * Holds one leave request row as eight public strings, assigned in argument order; the day count
 * arrives as text and is not computed from the from and to dates.
 */
package com.landaria.sankalp.module;

public class Leave {
    public String leavetype,from,to,noofdays,reason,status,approvedby,action;

    public Leave(String ltype, String lfrom, String lto, String lnodays, String lreason, String lstatus,
                 String lapprovedby,String laction) {
        this.leavetype = ltype;
        this.from = lfrom;
        this.to = lto;
        this.noofdays = lnodays;
        this.reason = lreason;
        this.status = lstatus;
        this.approvedby = lapprovedby;
        this.action = laction;
    }
}
