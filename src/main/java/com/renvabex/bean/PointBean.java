/*
 * Holds a points-record reply as a list of entries, each with its creation time, its note and its
 * amount kept as text.
 */
package com.renvabex.bean;

import java.util.List;

/**
 * Reply of the points record: its records.
 */
public class PointBean {
    /**
     * Null when the reply carries no points.
     */
    private List<PointModel> points;

    public List<PointModel> getPoints() {
        return points;
    }

    public static class PointModel {
        private long createdTime;
        private String note;
        private String amount;

        public long getCreatedTime() {
            return createdTime;
        }

        public String getNote() {
            return note;
        }

        public String getAmount() {
            return amount;
        }
    }
}
