/*
 * Mutable holder for one place search result, pairing display text and an icon id with an optional
 * place id and a coordinate from the AMap search library. Fields are public and also have getters
 * and setters, so both routes read and change the same value.
 */
package com.renvabex.bean;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;

public class SearchBean extends BaseBean implements Serializable {
    public int iconId;
    public String building;
    public String streets;
    public String placeId;
    public LatLonPoint point;

    /**
     * Leaves iconId at 0 and every reference field null until set.
     */
    public SearchBean() {
    }

    /**
     * Sets everything except placeId, which stays null until setPlaceId is called.
     */
    public SearchBean(int iconId, String building, String streets, LatLonPoint point) {
        this.iconId = iconId;
        this.building = building;
        this.streets = streets;
        this.point = point;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getStreets() {
        return streets;
    }

    public void setStreets(String streets) {
        this.streets = streets;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
