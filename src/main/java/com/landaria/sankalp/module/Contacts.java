/*
 * Holds one contact record as five public strings, name, mobile, email, region and role, copied
 * straight from the constructor arguments.
 */
package com.landaria.sankalp.module;

public class Contacts {
    public String Cname;
    public String Cmobile,Cemail,Cregion,Crole;

    public Contacts(String name, String mobile, String email,String region,String role) {
        this.Cname = name;
        this.Cmobile=mobile;
        this.Cemail=email;
        this.Cregion=region;
        this.Crole=role;
    }

}
