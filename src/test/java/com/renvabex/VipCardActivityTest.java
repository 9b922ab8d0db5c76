/*
 * Opens VipCardActivity as the signed-in user for one card type, taps recharge and confirms the
 * dialog. It then checks one of three outcomes: a finished activity with RESULT_OK, a jump to
 * RechargeActivity, or a refusal toast.
 */
package com.renvabex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.renvabex.activity.*;
import com.wlcxbj.bike.R;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class VipCardActivityTest {

    @Rule
    public Backend backend = new Backend();

    private VipCardActivity a;

    /**
     * Signs in before building the activity, because setup() runs the whole start-up with the
     * intent's cardType and hasCard extras.
     */
    private void open(String cardType, boolean hasCard) throws Exception {
        backend.signIn(Backend.PHONE);
        Intent i = new Intent().putExtra("cardType", cardType).putExtra("hasCard", hasCard);
        a = Robolectric.buildActivity(VipCardActivity.class, i).setup().get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Checks the confirmation title before pressing OK, then idles the main looper so work posted
     * by the click runs before the caller asserts.
     */
    private void buy(String title) {
        a.findViewById(R.id.btn_recharge).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void monthCardBoughtFromBalance() throws Exception {
        open("monthVip", false);
        assertEquals("购买月卡", text(R.id.tv_center));
        assertEquals("月卡金额：20元", text(R.id.tv_cardCost));
        buy("您将使用余额购买月卡");
        Backend.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Asks the backend directly for bought cards of type 2. The expected count of two includes
        // the card just bought.
        String bought = backend.post("card/bought", "{\"cardType\":\"2\"}");
        assertEquals(2, new JSONObject(bought).getJSONArray("userRidingCardsNormal").length());
    }

    @Test
    public void shortBalanceOffersRecharge() throws Exception {
        open("yearVip", false);
        assertEquals("年卡金额：200元", text(R.id.tv_cardCost));
        buy("余额不足");
        assertEquals(RechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverRefusalIsToasted() throws Exception {
        open("monthVip", true);
        // These five purchases are made on the server after the activity opened, which drains the
        // balance there. The activity still offers the repeat purchase, and the refusal only comes
        // back from the server.
        for (int i = 0; i < 5; i++) backend.post("card/buy", "{\"cardType\":2}");
        buy("您已经购买过月卡，是否再次购买？");
        Backend.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
