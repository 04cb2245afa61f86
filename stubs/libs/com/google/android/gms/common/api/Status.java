package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Status: the result of a call; here always a success. */
public class Status {

    public static final Status RESULT_SUCCESS = new Status();

    private Status() {
    }
}
