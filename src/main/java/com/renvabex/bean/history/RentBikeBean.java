/*
 * Holds one history ride, read through getters: the intoAccountTime value, the bike's tno and tid,
 * and the amount as text.
 */
package com.renvabex.bean.history;

/**
 * One finished ride of the ride history.
 */
public class RentBikeBean {
    private long intoAccountTime;
    private String tno;
    private String tid;
    private String amount;

    public long getIntoAccountTime() {
        return intoAccountTime;
    }

    public String getTno() {
        return tno;
    }

    public String getTid() {
        return tid;
    }

    public String getAmount() {
        return amount;
    }
}
