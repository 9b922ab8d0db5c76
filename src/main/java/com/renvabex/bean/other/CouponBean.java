/*
 * Holds one coupon from a coupon list reply, with its amount as text and its expiredTime as a
 * long.
 */
package com.renvabex.bean.other;

/**
 * A riding coupon; statusSpid 2 unused, 3 used, 4 expired.
 */
public class CouponBean {
    private String id;
    private String amount;
    private int statusSpid;
    private long expiredTime;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public int getStatusSpid() {
        return statusSpid;
    }

    public long getExpiredTime() {
        return expiredTime;
    }
}
