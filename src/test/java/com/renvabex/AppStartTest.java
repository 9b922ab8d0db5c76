/*
 * Starts each main screen under Robolectric and checks that it finds the views listed for it. This
 * works as a smoke test that layouts inflate and onCreate runs without throwing. Each start builds
 * a fresh activity through its full setup lifecycle, with any extras the screen reads from its
 * intent.
 */
package com.renvabex;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.renvabex.activity.*;
import com.renvabex.bean.MemberCardModel;
import com.wlcxbj.bike.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * As a JUnit rule, backend wraps each test method.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void everyActivityStartsWithItsViews() throws Exception {
        // Signs in before any screen starts; RouteActivity, for example, reads the cached sign-in
        // token in onCreate.
        backend.signIn(Backend.PHONE);
        // Built from JSON with Gson, then passed to the detail screen as its info extra.
        MemberCardModel card = new Gson().fromJson("{\"id\":\"101\",\"cardType\":\"2\",\"cardName\":\"月卡\",\"price\":\"20\",\"originalPrice\":\"30\",\"effectiveDay\":\"30\"}", MemberCardModel.class);
        start(MapActivity.class, null, R.id.mapView, R.id.ll_bottom, R.id.tv_endPoint2, R.id.tv_remainTime);
        start(RegisterActivity.class, null, R.id.et_phone, R.id.btn_getCheckNumber, R.id.btn_login);
        start(IdentityTwoActivity.class, null, R.id.et_name, R.id.et_identityNo, R.id.btn_confirm);
        start(AboardIdentifyActivity.class, null, R.id.tv_center, R.id.ib_back);
        start(VipCardActivity.class, new Intent().putExtra("cardType", "monthVip"), R.id.tv_cardCost, R.id.btn_recharge);
        start(RechargeActivity.class, null, R.id.tv_center, R.id.ib_back);
        start(MemberCardActivity.class, null, R.id.listView);
        start(MemberCardDetailActivity.class, new Intent().putExtra("info", card), R.id.tv_note, R.id.btn_toPay);
        start(MemberCardListActivity.class, new Intent().putExtra("cardType", "2"), R.id.rl_defaultCard, R.id.tv_payNow);
        start(PayActivity.class, new Intent().putExtra("payValue", "20").putExtra("cardType", "2"), R.id.tv_payValue, R.id.btn_pay);
        start(MessageActivity.class, null, R.id.viewPager, R.id.rv_msg, R.id.bga_refreshLayout);
        start(NewsDetailActivity.class, new Intent().putExtra("id", "1").putExtra("title", "t"), R.id.tv_content);
        start(MyTicketsActivity.class, null, R.id.srl, R.id.rv_list);
        start(RouteActivity.class, null, R.id.rv_list);
        start(PointRecordActivity.class, null, R.id.rv_list);
    }

    private void start(Class<? extends Activity> type, Intent extras, int... viewIds) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup drives the activity through create, start and resume before the views are checked.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Backend.waitFor(() -> true);
        for (int id : viewIds) {
            // The failure message names the screen and the missing view id.
            assertNotNull(type.getSimpleName() + " lacks view " + id, activity.findViewById(id));
        }
    }
}
