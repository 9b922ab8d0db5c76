/*
 * Sorts riding cards in a single comparison: first by status, then by start time in descending
 * order.
 */
package com.renvabex.util;

import com.renvabex.bean.MemberCardModel;

import java.util.Comparator;

/**
 * Orders riding cards for the card list: cards in use (any status but "2") come before cancelled
 * ones (status "2"), so the cards the user can still ride with are on top; within each group the
 * newer start time comes first, a card without a start time last.
 */
public class CardSortComparator implements Comparator<MemberCardModel> {

    @Override
    public int compare(MemberCardModel a, MemberCardModel b) {
        boolean aInvalid = "2".equals(a.getStatus());
        boolean bInvalid = "2".equals(b.getStatus());
        if (aInvalid != bInvalid) {
            return aInvalid ? 1 : -1;
        }
        // Passing b before a makes the order newest first; for example, a start of 100 sorts after
        // 200. Long.compare avoids the overflow a subtraction would hit with Long.MIN_VALUE.
        return Long.compare(startOf(b), startOf(a));
    }

    private static long startOf(MemberCardModel card) {
        String start = card.getStartTime();
        // A start time that is not a number throws NumberFormatException.
        return start == null || start.isEmpty() ? Long.MIN_VALUE : Long.parseLong(start);
    }
}
