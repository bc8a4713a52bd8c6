package com.elratro.common.found.signcalendar;

/**
 * One signed day as kept by DBManager: the date (yyyy-MM-dd) and its sign value.
 */
public class sqlit {

    public String date;
    // "true" for a signed day
    public String sign;

    public sqlit(String date, String sign) {
        this.date = date;
        this.sign = sign;
    }

    public String getDate() {
        return date;
    }
}
