/*
 * Read-only holder for one membership card offer or purchase, with its prices, validity period,
 * purchase state and timestamps all kept as text. Every field is private with a getter and no
 * setter or value constructor, so values arrive only through reflection-based mapping or Java
 * deserialization and stay null otherwise.
 */
package com.renvabex.bean;

import java.io.Serializable;

public class MemberCardModel implements Serializable {
    private String id;
    private String cardType;
    /**
     * Prices, amount and effective days are Strings, so callers must parse them before doing
     * arithmetic and must handle null or non-numeric text themselves.
     */
    private String originalPrice;
    private String price;
    private String status;
    private String cardName;
    private String effectiveDay;
    private String note;
    private String buyStatus;
    private String amount;
    private String startTime;
    private String endTime;
    private String createdTime;

    public String getBuyStatus() {
        return buyStatus;
    }

    public String getId() {
        return id;
    }

    public String getCardType() {
        return cardType;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getCardName() {
        return cardName;
    }

    public String getEffectiveDay() {
        return effectiveDay;
    }

    public String getNote() {
        return note;
    }

    public String getAmount() {
        return amount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getStatus() {
        return status;
    }
}
