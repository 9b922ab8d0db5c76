/*
 * Signs in, opens IdentityTwoActivity and checks three things: confirm is enabled only when both
 * fields are filled, the ID number's local checks toast in a fixed order, and the server's answer
 * either finishes the screen or toasts its refusal. check skips the button and calls the handler
 * directly, so it ignores the enabled state and click throttling.
 */
package com.renvabex;

import static org.junit.Assert.*;

import android.widget.*;

import com.renvabex.activity.IdentityTwoActivity;
import com.wlcxbj.bike.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdentityTwoActivityTest {

    @Rule
    public Backend backend = new Backend();

    private IdentityTwoActivity a;
    private Button confirm;

    @Before
    public void start() throws Exception {
        backend.signIn(Backend.PHONE);
        a = Robolectric.buildActivity(IdentityTwoActivity.class).setup().get();
        confirm = a.findViewById(R.id.btn_confirm);
    }

    /**
     * setText fires the fields' text watchers, which is what enables or disables confirm.
     */
    private void type(String name, String idno) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_identityNo)).setText(idno);
    }

    /**
     * Returns the latest toast, which is the message of the first check that failed.
     */
    private String check(String idno) {
        type("张三", idno);
        a.onConfirmButtonClicked();
        return ShadowToast.getTextOfLatestToast();
    }

    // born 12 years ago + days, with its MOD 11-2 check digit
    private static String turning12(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -12);
        c.add(Calendar.DATE, days);
        // "110105" plus an 8-digit birth date plus "123" makes the 17 digits that the check digit
        // covers.
        String s = "110105" + new SimpleDateFormat("yyyyMMdd").format(c.getTime()) + "123";
        int sum = 0;
        // The weight of position i is 2^(17−i) mod 11; for example, i = 0 gives 131072 mod 11 = 7
        // and i = 16 gives 2.
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        // The remainder indexes the check characters: a remainder of 0 gives '1' and a remainder
        // of 2 gives 'X'.
        return s + "10X98765432".charAt(sum % 11);
    }

    @Test
    public void bothFieldsEnableConfirmThenVerified() throws Exception {
        type("张三", "");
        assertFalse(confirm.isEnabled());
        type("", "110105199003071239");
        assertFalse(confirm.isEnabled());
        type("张三", "110105199003071239");
        assertTrue(confirm.isEnabled());
        // performClick goes through the button's listener, unlike check.
        confirm.performClick();
        Backend.waitFor(a::isFinishing);
        assertEquals("认证通过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idChecksUpToTheAgeLine() throws Exception {
        // The checks run in this order: length (17 digits here), area code, birth date (30
        // February, then a future year), check digit, then age.
        assertEquals("请输入合法的身份证号", check("11010519900307123"));
        assertEquals("身份证地区编码错误", check("990105199003071232"));
        assertEquals("身份证出生日期无效", check("110105199002301231"));
        assertEquals("身份证出生日期无效", check("110105203003071238"));
        assertEquals("身份证校验码错误", check("110105199003071230"));
        // One day short of twelve years is refused.
        assertEquals("你还未满12周岁，不许独自骑车哦!", check(turning12(1)));
        // Exactly twelve years today passes every local check, so the request reaches the server
        // and the screen finishes.
        check(turning12(0));
        Backend.waitFor(a::isFinishing);
    }

    @Test
    public void refusalToastedAndQuickRepeatDropped() throws Exception {
        type("张三", "11010519491231002X");
        confirm.performClick();
        // The server refuses this number, and its message becomes the first toast.
        Backend.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("该身份证已被其他用户绑定", ShadowToast.getTextOfLatestToast());
        // Waits a second so the next click counts as a fresh one; the two clicks after it come
        // back to back.
        Thread.sleep(1000);
        confirm.performClick();
        confirm.performClick();
        // Gives any second request time to be answered before one looper run shows its toast; a
        // total of two toasts means one of the back-to-back clicks was dropped.
        Thread.sleep(500);
        Backend.waitFor(() -> true);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
