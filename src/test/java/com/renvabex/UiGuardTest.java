/*
 * Exercises three UI helpers with no backend: ToastUtil's error and de-duplicating toasts,
 * ViewUtil's guide overlay, and NoContinuousClickListener's click throttle. Each test drives the
 * main looper or the fake clock by hand, so what it asserts depends on the order of the idle
 * calls.
 */
package com.renvabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvabex.global.NoContinuousClickListener;
import com.renvabex.util.ToastUtil;
import com.renvabex.util.ViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UiGuardTest {
    /**
     * Each test gets a new activity, since JUnit builds a fresh instance of the class for every
     * test method.
     */
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void toastsShowCodesOnceAndFromWorkers() throws Exception {
        // Code 1804 has its own fixed text. 1805 falls through to a text with the number appended,
        // as the two asserts show.
        ToastUtil.showerror(act, 1804);
        assertEquals("未知主机 - UnKnowHostException", ShadowToast.getTextOfLatestToast());
        ToastUtil.showerror(act, 1805);
        assertEquals("查询失败：1805", ShadowToast.getTextOfLatestToast());
        ToastUtil.noRepeatingShow(act, "a");
        Toast first = ShadowToast.getLatestToast();
        ToastUtil.noRepeatingShow(act, "b");
        // noRepeatingShow cancels the toast it showed before rather than stacking a second one.
        assertTrue(shadowOf(first).isCancelled());
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        Thread worker = new Thread(() -> ToastUtil.showUIThread(act, "w"));
        worker.start();
        worker.join();
        // After the worker ends, the latest toast is still "b": showUIThread only posts to the
        // main looper, and "w" appears once that looper is idled.
        assertEquals("b", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("w", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideCoversFrameParentUntilTapped() {
        FrameLayout frame = new FrameLayout(act);
        LinearLayout row = new LinearLayout(act);
        TextView target = new TextView(act), inRow = new TextView(act);
        target.setId(1);
        inRow.setId(2);
        row.addView(inRow);
        frame.addView(target);
        frame.addView(row);
        act.setContentView(frame);
        // Ids 3 and 2 add nothing. No view has id 3, and view 2 sits in a LinearLayout, so only a
        // target whose parent is a FrameLayout gets the overlay.
        ViewUtil.addFloatView(act, 3, android.R.drawable.ic_menu_help);
        ViewUtil.addFloatView(act, 2, android.R.drawable.ic_menu_help);
        assertEquals(2, frame.getChildCount());
        assertEquals(1, row.getChildCount());
        ViewUtil.addFloatView(act, 1, android.R.drawable.ic_menu_help);
        // The overlay is appended as the frame's last child and fills its width. Clicking it
        // removes it again, bringing the count back to 2.
        View overlay = frame.getChildAt(2);
        assertTrue(overlay instanceof ImageView);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
        overlay.performClick();
        assertEquals(2, frame.getChildCount());
    }

    @Test
    @Config(instrumentedPackages = "com.renvabex.global")
    public void clickWithinASecondOfAcceptedOneIsDropped() {
        int[] done = {0};
        View button = new View(act);
        button.setOnClickListener(new NoContinuousClickListener() {
            @Override
            public void doAction() {
                done[0]++;
            }
        });
        // Clicks happen at 5,000, 5,900 and 6,000 ms. The second comes 900 ms after the accepted
        // first and is dropped; the third comes exactly 1,000 ms after it and counts, so the
        // blocking window is shorter than a full second.
        SystemClock.setCurrentTimeMillis(5_000);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        button.performClick();
        assertEquals(1, done[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        button.performClick();
        assertEquals(2, done[0]);
    }
}
