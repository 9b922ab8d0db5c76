/*
 * Checks RegisterActivity: a signed-out MapActivity sends the user to it, a code is requested and
 * entered, and the tokens are cached. It also checks the 60 s countdown on the get-code button and
 * the refusals for a bad phone or a wrong code. The field's activity is built when JUnit makes the
 * test instance, before the rule starts the server, so its setup must not depend on an answer.
 */
package com.renvabex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import com.renvabex.activity.*;
import com.renvabex.util.cache.CacheUtil;
import com.wlcxbj.bike.R;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public Backend backend = new Backend();

    private RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The button turns disabled only once the code request has succeeded and the countdown has
     * started.
     */
    private Button getCode() throws Exception {
        type(R.id.et_phone, Backend.PHONE);
        a.getCheckNumber.performClick();
        Backend.waitFor(() -> !a.getCheckNumber.isEnabled());
        return a.getCheckNumber;
    }

    @Test
    public void signedOutMapOpensSignInByCode() throws Exception {
        // Nothing has been signed in, so MapActivity starts RegisterActivity.
        Intent next = shadowOf(Robolectric.buildActivity(MapActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        a = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        // Right after the code is sent, the button shows the full 60 seconds.
        assertEquals("重新获取(60s)", getCode().getText().toString());
        // The code is read back from the server, as a user would read it from the SMS.
        type(R.id.et_checkNumber, backend.server.codeSentTo(Backend.PHONE));
        a.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(a::isFinishing);
        assertNotNull(CacheUtil.getAuthTokenCache(a).getAuthToken().getAccess_token());
        // The balance comes from the account part of the login reply.
        assertEquals("100.00", CacheUtil.getAccountTokenCache(a).getAccount().getBalance());
    }

    @Test
    public void countdownEnablesGetCodeAtZero() throws Exception {
        Button b = getCode();
        // Each second of looper time takes one off the count, from 59 down to 1, while the button
        // stays disabled.
        for (int s = 59; s > 0; s--) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("重新获取(" + s + "s)", b.getText().toString());
        }
        assertFalse(b.isEnabled());
        // At zero the text goes back and the button is enabled again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取", b.getText().toString());
        assertTrue(b.isEnabled());
    }

    @Test
    public void badPhoneOrWrongCodeIsRefused() throws Exception {
        // An empty phone is refused before any request, giving the first toast.
        a.getCheckNumber.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A 10-digit phone gives the second toast when login is clicked; the wrong code, checked
        // by the server, gives the third.
        type(R.id.et_phone, "1380000000");
        a.findViewById(R.id.btn_login).performClick();
        type(R.id.et_phone, Backend.PHONE);
        type(R.id.et_checkNumber, "000000");
        a.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused login caches no token.
        assertNull(CacheUtil.getAuthTokenCache(a));
    }
}
