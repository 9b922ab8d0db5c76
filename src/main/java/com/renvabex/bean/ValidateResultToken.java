/*
 * Result of a validation request, made of an int error code and a message. With getters only, both
 * fields are filled by reflection-based mapping, and an absent code reads as 0.
 */
package com.renvabex.bean;

public class ValidateResultToken {

    private int errcode;
    private String errmsg;
    @Override
    public String toString() {
        return "IdentityToken{" +
                "errcode='" + errcode + '\'' +
                ", errmsg='" + errmsg + '\'' +
                '}';
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
