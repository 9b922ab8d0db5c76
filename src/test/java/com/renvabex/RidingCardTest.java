/*
 * Covers riding cards across four screens: MemberCardActivity's overview of card types,
 * MemberCardListActivity's cards of one type, MemberCardDetailActivity and PayActivity. The fields
 * a and list are replaced by each start or openList call. assertListSeesEveryChange uses
 * answerAfter so that a list change made off the UI thread shows up as a count mismatch. payTakes
 * checks the intent that starts payment and then sends back a chosen result.
 */
package com.renvabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvabex.activity.*;
import com.renvabex.bean.MemberCardModel;
import com.renvabex.bean.account.AuthNativeToken;
import com.renvabex.util.cache.CacheUtil;
import com.wlcxbj.bike.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RidingCardTest {

    @Rule
    public Backend backend = new Backend();
    private Activity a;
    private ListView list;

    @Test
    public void overviewOpensListOfUnboughtTypeAndDetailOfBoughtOneAfterResume() throws Exception {
        // This user starts without a monthly card, so the overview sends a click to the list of
        // that type.
        backend.signIn("13900000000");
        ActivityController<MemberCardActivity> c = Robolectric.buildActivity(MemberCardActivity.class);
        // The overview is built while the server holds its answers back.
        assertListSeesEveryChange(() -> list = (a = c.setup().get()).findViewById(R.id.listView));
        Backend.waitFor(() -> list.getCount() == 2);
        assertEquals("月卡", text(row(0), R.id.tv_cardType));
        assertEquals(R.drawable.card_year, bg(row(1)));
        Intent open = click(0);
        assertEquals(MemberCardListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("cardType"));
        // The card is bought on the server directly; the pause and resume below must fetch it
        // again.
        backend.post("card/buy", "{\"cardType\":2}");
        c.pause().resume();
        // Polls until a click opens the detail screen, which needs the fetch after resume to have
        // been answered.
        Backend.waitFor(() -> click(0).getComponent().getClassName().equals(MemberCardDetailActivity.class.getName()));
        assertEquals("月卡", ((MemberCardModel) click(0).getSerializableExtra("info")).getCardName());
    }

    @Test
    public void detailShowsCardOfItsTypeAndClosesOnlyWhenPaid() throws Exception {
        // The detail screen takes its card from the intent, so this test needs no sign-in.
        MemberCardModel card = new Gson().fromJson("{\"cardType\":\"4\",\"cardName\":\"年卡\",\"price\":\"200\",\"originalPrice\":\"300\",\"effectiveDay\":\"365\"}", MemberCardModel.class);
        start(MemberCardDetailActivity.class, new Intent().putExtra("info", card));
        View v = a.getWindow().getDecorView();
        assertEquals("我的年卡", text(v, R.id.tv_center));
        assertEquals(R.drawable.card_year, bg(v));
        assertEquals(a.getString(R.string.card_note_year), text(v, R.id.tv_note));
        // The validity runs from today to today plus effectiveDay (365), in yyyy.MM.dd.
        assertEquals(day(0) + " - " + day(365), text(v, R.id.tv_date));
        assertEquals("200 300元", text(v, R.id.tv_newPrice) + " " + text(v, R.id.tv_oldPrice));
        assertTrue((((TextView) a.findViewById(R.id.tv_oldPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // A cancelled payment leaves the detail screen open; only RESULT_OK closes it.
        payTakes(R.id.btn_toPay, "200", "4", Activity.RESULT_CANCELED);
        assertFalse(a.isFinishing());
        payTakes(R.id.btn_toPay, "200", "4", Activity.RESULT_OK);
        assertTrue(a.isFinishing());
    }

    @Test
    public void listOfTypeWithoutNormalCardShowsDefaultBlockAndPaysNow() throws Exception {
        backend.signIn(Backend.PHONE);
        // This type has a single row, which is not a normal card, so the default block is shown
        // instead of a current card.
        openList("4", 1);
        View v = a.getWindow().getDecorView();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_defaultCard).getVisibility());
        assertEquals("年卡 200 300元", text(v, R.id.tv_cardType) + " " + text(v, R.id.tv_newPrice) + " " + text(v, R.id.tv_oldPrice));
        payTakes(R.id.tv_payNow, "200", "4", Activity.RESULT_OK);
        assertTrue(a.isFinishing());
    }

    @Test
    public void listPutsNormalCardsNewestFirstBeforeCancelledAndHidesDefaultBlock() throws Exception {
        backend.signIn(Backend.PHONE);
        // The purchase makes three rows, with the new card first.
        backend.post("card/buy", "{\"cardType\":2}");
        openList("2", 3);
        assertEquals(View.GONE, a.findViewById(R.id.rl_defaultCard).getVisibility());
        // The newest card starts today and lasts 30 days.
        assertEquals(day(0) + " - " + day(30), text(row(0), R.id.tv_date));
        assertNotEquals(text(row(0), R.id.tv_date), text(row(1), R.id.tv_date));
        for (int i = 0; i < 3; i++) {
            // Only the last row, the cancelled card, offers delete.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row(i).findViewById(R.id.tv_delete).getVisibility());
        }
    }

    @Test
    public void deletingCancelledCardRemovesItsRow() throws Exception {
        backend.signIn(Backend.PHONE);
        openList("4", 1);
        assertListSeesEveryChange(() -> delete(0));
        Backend.waitFor(() -> list.getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payBuysCardFromBalanceAndReturnsOk() throws Exception {
        backend.signIn("13900000000");
        start(PayActivity.class, new Intent().putExtra("payValue", "20").putExtra("cardType", "2"));
        assertEquals("¥ 20", text(a.getWindow().getDecorView(), R.id.tv_payValue));
        // Two clicks in a row; the balance check below shows that only one card was bought.
        a.findViewById(R.id.btn_pay).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        Backend.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // one card bought of a balance of 50: another leaves 10, where a card bought twice leaves too little
        assertTrue(backend.post("card/buy", "{\"cardType\":2}").contains("\"balance\":\"10.00\""));
    }

    @Test
    public void refusalsAndFailuresToastTheServersMessage() throws Exception {
        backend.signIn(Backend.PHONE);
        openList("2", 2);
        // Card 102 is deleted on the server, so the screen's delete of the same card is refused
        // and its row stays.
        backend.post("card/delete", "{\"id\":\"102\"}");
        delete(1);
        Backend.waitFor(() -> "骑行卡不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getCount());
        // A 200 card costs more than this user's balance.
        start(PayActivity.class, new Intent().putExtra("payValue", "200").putExtra("cardType", "4"));
        a.findViewById(R.id.btn_pay).performClick();
        Backend.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // Replaces the cached token with one the server does not accept.
        CacheUtil.saveAuthTokenCache(a, new Gson().fromJson("{\"authToken\":{\"access_token\":\"x\"}}", AuthNativeToken.class));
        start(MemberCardActivity.class, new Intent());
        Backend.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // A 502 HTML reply; the toast expected is the text inside its body.
        backend.answerAll(502, "<html><body>Bad Gateway</body></html>");
        start(MemberCardActivity.class, new Intent());
        Backend.waitFor(() -> "Bad Gateway".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void start(Class<? extends Activity> type, Intent extras) {
        // putExtras copies only the extras of the given intent into one aimed at type.
        a = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras)).setup().get();
    }

    private void openList(String cardType, int rows) throws Exception {
        assertListSeesEveryChange(() -> {
            start(MemberCardListActivity.class, new Intent().putExtra("cardType", cardType));
            list = a.findViewById(R.id.listView);
        });
        Backend.waitFor(() -> list.getCount() == rows);
    }

    // The answer's callback has returned, and the UI thread has not run since: a list whose items
    // changed on the callback's thread would now disagree with its list view.
    private void assertListSeesEveryChange(Runnable request) throws Exception {
        backend.answerAfter(request);
        // The adapter's count is live, while the ListView's count changes only when it is notified
        // on the UI thread.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    private void payTakes(int button, String value, String cardType, int result) throws Exception {
        a.findViewById(button).performClick();
        Backend.waitFor(() -> true); // runs ButterKnife's re-enable of clicks
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Value and card type are compared as one string, so one assertion checks both.
        assertEquals(value + cardType, pay.getStringExtra("payValue") + pay.getStringExtra("cardType"));
        // Hands the screen the result PayActivity would return.
        shadowOf(a).receiveResult(pay, result, null);
    }

    private void delete(int i) {
        row(i).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the confirm posted, so the delete request goes out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(int i) {
        // Robolectric starts nothing, so the activity that the click asked for is read back.
        shadowOf(list).performItemClick(i);
        return shadowOf(a).getNextStartedActivity();
    }

    private View row(int i) {
        // populateItems lays out the ListView's children, so getChildAt returns a row.
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int bg(View v) {
        // Robolectric records the resource id a drawable was made from, which identifies the
        // background image.
        return shadowOf(((ImageView) v.findViewById(R.id.iv_background)).getDrawable()).getCreatedFromResId();
    }

    private static String day(int n) {
        return LocalDate.now().plusDays(n).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
    }
}
