/*
 * Read-only holder for one news article: title, subtitle, cover, body and creation time. Fields
 * are private with getters only, so they are filled by reflection-based mapping and read null when
 * a value is absent.
 */
package com.renvabex.bean;

public class NewsModel {
    private String subtitle;
    private String id;
    private String textTitle;
    private String coverMap;
    private String content;
    private String createdTime;

    public String getSubtitle() {
        return subtitle;
    }

    public String getId() {
        return id;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public String getCoverMap() {
        return coverMap;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
