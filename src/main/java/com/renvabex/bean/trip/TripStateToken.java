/*
 * Mutable snapshot of a trip's state from one response: an error code and message, lock and
 * business status codes, start coordinates, plate and trip identifiers, an end marker, a duration
 * and a parking value. Every field has a getter and setter, so either setter-based or field-based
 * mapping can fill it. Numeric fields default to 0 and strings to null when absent, so a real 0
 * cannot be told apart from a missing value.
 */
package com.renvabex.bean.trip;

public class TripStateToken {
    private int errcode;
    private String errmsg;
    /**
     * lockerStatus and bizStatusSpid are raw int codes whose meanings are defined outside this
     * class.
     */
    private int lockerStatus;
    private int bizStatusSpid;
    /**
     * Start coordinates are text, so they must be parsed, for example with Double.parseDouble,
     * before building a map point, and null must be checked first.
     */
    private String startLng;
    private String startLat;
    private String plateno;
    private String fakeTripId;
    private String tid;
    private String endMark;
    /**
     * No unit is recorded here for duration; an absent value reads as 0.
     */
    private long duration;
    /**
     * Held as text rather than a boolean, so checks must compare against the exact string the
     * source sends.
     */
    private String legalParking;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getLockerStatus() {
        return lockerStatus;
    }

    public void setLockerStatus(int lockerStatus) {
        this.lockerStatus = lockerStatus;
    }

    public int getBizStatusSpid() {
        return bizStatusSpid;
    }

    public void setBizStatusSpid(int bizStatusSpid) {
        this.bizStatusSpid = bizStatusSpid;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getLegalParking() {
        return legalParking;
    }

    public void setLegalParking(String legalParking) {
        this.legalParking = legalParking;
    }
    /**
     * Builds a one-line summary for logging, quoting string fields and leaving numbers bare, so a
     * null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "TripStateToken{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", lockerStatus=" + lockerStatus +
                ", bizStatusSpid=" + bizStatusSpid +
                ", startLng='" + startLng + '\'' +
                ", startLat='" + startLat + '\'' +
                ", plateno='" + plateno + '\'' +
                ", fakeTripId='" + fakeTripId + '\'' +
                ", tid='" + tid + '\'' +
                ", endMark='" + endMark + '\'' +
                ", duration=" + duration +
                '}';
    }

    public String getEndMark() {
        return endMark;
    }

    public void setEndMark(String endMark) {
        this.endMark = endMark;
    }

    public String getPlateno() {
        return plateno;
    }

    public void setPlateno(String plateno) {
        this.plateno = plateno;
    }

    public String getFakeTripId() {
        return fakeTripId;
    }

    public void setFakeTripId(String fakeTripId) {
        this.fakeTripId = fakeTripId;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

}
