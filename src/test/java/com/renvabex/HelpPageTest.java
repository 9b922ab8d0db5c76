/*
 * Checks that PageUtil chooses its base URL from the default locale's language and maps a section
 * and position to a help page name. Every test changes the JVM-wide default locale, so the saved
 * locale is put back after each one.
 */
package com.renvabex;

import static org.junit.Assert.assertEquals;

import com.renvabex.web.PageUrls;
import com.renvabex.web.PageUtil;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

public class HelpPageTest {
    /**
     * Captured when the test instance is created, before the test changes anything.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    @Test
    public void baseFollowsLanguageAndPageFollowsPosition() {
        // Every case uses country TW, so only the language decides; "fr" has no base of its own
        // and expects BASE_URL_ZH.
        String[][] bases = {{"zh", PageUrls.BASE_URL_RZ}, {"en", PageUrls.BASE_URL_EN},
                {"ja", PageUrls.BASE_URL_JA}, {"fr", PageUrls.BASE_URL_ZH}};
        for (String[] b : bases) {
            Locale.setDefault(new Locale(b[0], "TW"));
            // The language is the failure message, so a failing case is named.
            assertEquals(b[0], b[1], PageUtil.getBaseUrl());
        }
        assertEquals("hh_ID_already_exists", PageUtil.getPageName(0, 1));
        assertEquals("hh_close_lock", PageUtil.getPageName(1, 3));
        assertEquals("hh_new_trip_charge", PageUtil.getPageName(2, 1));
        assertEquals("hh_user_guide", PageUtil.getPageName(3, 2));
        assertEquals("hh_bike_bad", PageUtil.getPageName(4, 7));
        assertEquals("hh_user_agreement", PageUtil.getPageName(5, 3));
        assertEquals("hh_credit_low", PageUtil.getPageName(6, 2));
        // A position past a section's last page gives an empty name, as do a section past the end
        // and a negative one below.
        assertEquals("", PageUtil.getPageName(2, 2));
        assertEquals("", PageUtil.getPageName(7, 0));
        assertEquals("", PageUtil.getPageName(-1, 0));
    }
}
