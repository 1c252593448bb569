/*
 * Exposes a name and a phone number through getters; nothing in this class assigns either field.
 */
package com.landaria.sankalp.module;

public class Contact {

    String name;
    String phone;

    public String getName() {
        return name;
    }
    public String getPhone() {
        return phone;
    }

}
