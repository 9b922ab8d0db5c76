/*
 * Signs in and opens MyTicketsActivity, which lists the user's three coupons with their type, date
 * line and colour by status. The tests check that a pull fetches the list again, that only a used
 * coupon opens a dialog with its ride, and that a long press followed by confirming deletes a
 * coupon unless the server refuses. rows waits both for the item count and for the refresh spinner
 * to stop, so a count reached mid-refresh is not taken as final.
 */
package com.renvabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvabex.activity.MyTicketsActivity;
import com.renvabex.util.TimeUtil;
import com.wlcxbj.bike.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyTicketsTest {
    @Rule
    public Backend backend = new Backend();
    private MyTicketsActivity a;
    private RecyclerView rv;

    @Test
    public void listsCouponsAndPullFetchesThemAgain() throws Exception {
        start();
        // Deletes coupon 201 on the server behind the screen's back, so only a fresh fetch shows
        // the change.
        backend.post("coupon/delete", "{\"id\":\"201\"}");
        // what the widget does when a pull is let go
        a.srl.setRefreshing(true);
        // The listener has no public getter, so reflection reaches it.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.srl)).onRefresh();
        // After the fetch, two coupons are left.
        rows(2);
        assertEquals("1.00", text(0, R.id.amount));
        assertEquals("3.00", text(1, R.id.amount));
        // the expired coupon now in the used coupon's row has no usage record
        view(1, R.id.ticket_deadLine).performClick();
        // One looper run is enough for a dialog to have appeared if one were going to.
        Backend.waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rowsFollowStatusAndUsedCouponShowsItsRide() throws Exception {
        start();
        // Row 1 is the used coupon; the other two are unused or expired.
        String[] type = {"骑行优惠券", "已使用", "骑行优惠券"};
        // The first date is formatted by TimeUtil, like the screen, so the test does not depend on
        // the time zone.
        String[] line = {TimeUtil.getDateStr(1814313600000L), "使用记录 >>", "已过期"};
        // Grey for unused and expired coupons, green for the used one.
        int[] colour = {0xFF999999, 0xFF7BB661, 0xFF999999};
        for (int i = 0; i < 3; i++) {
            assertEquals(type[i], text(i, R.id.ticket_type));
            assertEquals(line[i], text(i, R.id.ticket_deadLine));
            assertEquals(colour[i], view(i, R.id.ticket_deadLine).getCurrentTextColor());
        }
        view(1, R.id.ticket_deadLine).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        String msg = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        // The message is the failure text, so a mismatch shows what the dialog said.
        assertTrue(msg, msg.contains("车辆编号：10002") && msg.contains("20:00") && msg.contains("1.00元"));
    }

    @Test
    public void longPressDeletesCouponUnlessServerRefuses() throws Exception {
        start();
        // Coupon 201 is gone on the server, but the screen still shows three rows.
        backend.post("coupon/delete", "{\"id\":\"201\"}");
        delete(0);
        Backend.waitFor(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused delete leaves the row in place.
        assertEquals(3, rv.getAdapter().getItemCount());
        delete(2);
        // One row is left, not two: after this delete the list matches the server, which had
        // already lost the coupon refused above.
        rows(1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已使用", text(0, R.id.ticket_type));
    }

    private void start() throws Exception {
        backend.signIn(Backend.PHONE);
        a = Robolectric.buildActivity(MyTicketsActivity.class).setup().get();
        rv = a.findViewById(R.id.rv_list);
        rows(3);
    }

    private void rows(int n) throws Exception {
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == n && !a.srl.isRefreshing());
    }

    /**
     * Long-presses the row's date line as a finger would, then confirms.
     */
    private void delete(int row) {
        ViewGroup item = (ViewGroup) rv.findViewHolderForAdapterPosition(row).itemView;
        Rect line = new Rect();
        // The date line's rectangle is turned into the row's coordinates, so the touch lands where
        // a finger would on the row.
        view(row, R.id.ticket_deadLine).getDrawingRect(line);
        item.offsetDescendantRectToMyCoords(view(row, R.id.ticket_deadLine), line);
        // Only ACTION_DOWN is sent; a second of looper time with no UP passes the long-press
        // timeout.
        item.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, line.centerX(), line.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private TextView view(int row, int id) {
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private String text(int row, int id) {
        return view(row, id).getText().toString();
    }
}
