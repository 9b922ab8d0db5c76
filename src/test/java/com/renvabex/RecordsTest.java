/*
 * Opens RouteActivity for the ride history and PointRecordActivity for the points history, both
 * filling a RecyclerView named rv_list from the server. start signs in, passes an optional "type"
 * extra, waits for the first rows and checks the exact count; the tests then read text and colours
 * row by row.
 */
package com.renvabex;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.renvabex.activity.PointRecordActivity;
import com.renvabex.activity.RouteActivity;
import com.renvabex.util.TimeUtil;
import com.wlcxbj.bike.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @Rule
    public Backend backend = new Backend();
    private RecyclerView rv;

    @Test
    public void routeShowsRidesNewestFirst() throws Exception {
        start(RouteActivity.class, null, 2);
        // The time is formatted by TimeUtil, as the screen does, so the expected text follows the
        // test machine's time zone.
        assertEquals(TimeUtil.getTimeStr(1795893300000L), text(0, R.id.tv_time));
        assertEquals("T0099", text(0, R.id.tv_bikeNum));
        assertEquals("¥ 2.00", text(0, R.id.tv_using_money));
        assertEquals("10002", text(1, R.id.tv_bikeNum));
        assertEquals("¥ 1.00", text(1, R.id.tv_using_money));
        // "¥ 1.00" carries a RelativeSizeSpan that starts at index 2, after "¥ ", so only the
        // amount is resized.
        Spanned amount = (Spanned) view(1, R.id.tv_using_money).getText();
        assertEquals(2, amount.getSpanStart(amount.getSpans(0, 6, RelativeSizeSpan.class)[0]));
    }

    @Test
    public void pointsShowEarnedByDefault() throws Exception {
        // A null type shows the points earned.
        start(PointRecordActivity.class, null, 3);
        assertEquals("注册奖励", text(0, R.id.tv_note));
        assertEquals(TimeUtil.getTimeStr(1793523600000L), text(0, R.id.tv_createTime));
        assertEquals("50", text(0, R.id.tv_point));
        // Green for points earned.
        assertEquals(0xFF43A047, view(0, R.id.tv_point).getCurrentTextColor());
    }

    @Test
    public void spentPointsShowInRed() throws Exception {
        // Type "0" shows the points spent, in red.
        start(PointRecordActivity.class, "0", 2);
        for (int i = 0; i < 2; i++) {
            assertEquals("兑换优惠券", text(i, R.id.tv_note));
            assertEquals(0xFFFF3B2F, view(i, R.id.tv_point).getCurrentTextColor());
        }
        assertEquals("30", text(1, R.id.tv_point));
    }

    private void start(Class<? extends Activity> type, String pointType, int rows) throws Exception {
        backend.signIn(Backend.PHONE);
        // putExtra with null still adds the "type" key, with a null value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("type", pointType);
        rv = Robolectric.buildActivity(type, intent).setup().get().findViewById(R.id.rv_list);
        // Waits for any rows and then checks the exact number, so all rows have to arrive in one
        // answer.
        Backend.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(rows, rv.getAdapter().getItemCount());
    }

    private TextView view(int row, int id) {
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private String text(int row, int id) {
        return view(row, id).getText().toString();
    }
}
