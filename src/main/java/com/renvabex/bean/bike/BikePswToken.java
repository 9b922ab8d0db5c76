/*
 * Holds the unlock reply; errcode stays 0 and the strings stay null for any field the reply leaves
 * out.
 */
package com.renvabex.bean.bike;

/**
 * Reply of the unlock request: the bike's lock password, or errcode and errmsg.
 */
public class BikePswToken {
    private int errcode;
    private String errmsg;
    private String password;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getPassword() {
        return password;
    }
}
