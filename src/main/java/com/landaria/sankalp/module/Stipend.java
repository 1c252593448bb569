package com.landaria.sankalp.module;

public class Stipend {

    public String date;
    public String paymentType,remarks;
    public String amount;


    /**
     * hpaymentType becomes paymentType and hamount becomes amount; remarks is kept as given.
     */
    public Stipend(String hdate, String hpaymentType, String hamount,String remarks) {
        this.date = hdate;
        this.paymentType = hpaymentType;
        this.amount = hamount;
        this.remarks = remarks;
    }
}
