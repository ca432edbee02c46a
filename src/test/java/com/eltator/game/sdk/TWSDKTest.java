/*
 * Checks how TWSDK.onResult routes result codes to the registered TwSDKCallBack and that a logout
 * result clears the stored user. The test works on the shared singleton, so it sets the callback
 * to null at both ends to keep its recorder away from other tests.
 */
package com.eltator.game.sdk;

import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.model.ExtensionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TWSDKTest {

    @Test
    public void resultCodesReachTheirCallbackAndLogoutClearsTheUser() {
        final List<String> got = new ArrayList<>();
        TWSDK sdk = TWSDK.getInstance();
        sdk.setSDKCallBack(null);
        sdk.setUser(new TwUser(7, "amy", "S1"));
        // With no callback set, the result must be dropped without throwing.
        sdk.onResult(10, "dropped without a callback");
        sdk.setSDKCallBack(new TwSDKCallBack() {
            public void onInitResult(int code) { got.add("init " + code); }
            public void onLoginResult(TwUser user) { got.add("login"); }
            public void onPayResult(int code) { got.add("pay " + code); }
            public void onExtension(ExtensionBean bean) { got.add("ext"); }
            public void onExitResult(boolean isExit) { got.add("exit"); }
            public void onLogoutResult(int code) { got.add("logout " + code); }
        });
        // The assertion below shows that code 1 reaches onInitResult, codes 10, 11 and 33 reach
        // onPayResult, and code 5 produces no recorded callback.
        for (int code : new int[]{1, 10, 11, 33, 5}) {
            sdk.onResult(code, "");
        }
        assertEquals("[init 1, pay 10, pay 11, pay 33]", got.toString());
        // None of these codes touches the user that was set earlier.
        assertEquals("amy", sdk.getUser().getUsername());
        sdk.onResult(8, "logout success");
        // Index 4 is the first entry after the four recorded above, so code 8 is the first call to
        // onLogoutResult.
        assertEquals("logout 8", got.get(4));
        assertNull(sdk.getUser());
        sdk.setSDKCallBack(null);
    }
}
