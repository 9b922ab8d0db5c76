/*
 * Carries an unlock request's bike identifiers and the user's position, all fixed at construction
 * and read through getters.
 */
package com.renvabex.bean.bike;

/**
 * What the unlock request sends: the bike (tno or tid) and where the user stands.
 */
public class BikePswBean {
    private String tno;
    private String tid;
    private double userlng;
    private double userlat;

    /**
     * Takes longitude before latitude, so callers must pass the two values in that order.
     */
    public BikePswBean(String tno, String tid, double userlng, double userlat) {
        this.tno = tno;
        this.tid = tid;
        this.userlng = userlng;
        this.userlat = userlat;
    }

    public String getTno() {
        return tno;
    }

    public String getTid() {
        return tid;
    }

    public double getUserlng() {
        return userlng;
    }

    public double getUserlat() {
        return userlat;
    }

    @Override
    public String toString() {
        // Lists every field, which is useful for logging what is sent.
        return "BikePswBean{tno='" + tno + "', tid='" + tid + "', userlng=" + userlng + ", userlat=" + userlat + '}';
    }
}
