/*
 * Holds one bike of a nearby-bikes reply. It has private fields, no setters and no constructor, so
 * its values can only be filled by reflective deserialization.
 */
package com.renvabex.bean;

/**
 * A bike as the nearby-bikes reply gives it; lat and lng are decimal strings.
 */
public class DeviceStateInfo {
    private String tno;
    private String tid;
    private String lat;
    private String lng;

    public String getTno() {
        return tno;
    }

    public String getTid() {
        return tid;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
