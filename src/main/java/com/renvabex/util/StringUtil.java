/*
 * Styles amount text by enlarging everything after the first space.
 */
package com.renvabex.util;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

public class StringUtil {

    /**
     * An amount such as "¥ 3.5": the part after the currency symbol is drawn larger.
     */
    public static CharSequence getRichTextForAmount(Activity activity, String text) {
        SpannableString span = new SpannableString(text);
        // Starts after the first space: for "¥ 3.5" the span starts at 2 and enlarges "3.5". With
        // no space, indexOf gives -1, so the whole text is enlarged.
        int start = text.indexOf(' ') + 1;
        span.setSpan(new RelativeSizeSpan(1.5f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
