package com.eltator.gamesdk.utils;

import com.eltator.gamesdk.net.model.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginInfoUtilsTest {

    private static String names(List<LoginInfo> list) {
        StringBuilder s = new StringBuilder();
        for (LoginInfo info : list) {
            s.append(info.getU()).append(':').append(info.getP()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void savedAccountsKeepLoginOrderWithoutDuplicates() {
        assertTrue(LoginInfoUtils.getLoginInfoFormSDCard().isEmpty());
        assertNull(LoginInfoUtils.getLastLoginInfo(null, LoginInfoUtils.getLoginInfoFormSDCard()));

        LoginInfoUtils.addLoginInfoToSDCard(RuntimeEnvironment.getApplication(), "amy", "a1", true);
        LoginInfoUtils.addLoginInfoToSDCard(RuntimeEnvironment.getApplication(), "bo", "b1", false);
        LoginInfoUtils.addLoginInfoToSDCard(RuntimeEnvironment.getApplication(), "amy", "a2", true);
        assertEquals("bo: amy:a2", names(LoginInfoUtils.getLoginInfoFormSDCard()));
        assertEquals("bo", LoginInfoUtils.getLastLoginInfo(null, LoginInfoUtils.getLoginInfoFormSDCard()).getU());

        LoginInfoUtils.delAccountFormSDCard("amy");
        LoginInfoUtils.delAccountFormSDCard("nobody");
        assertEquals("bo:", names(LoginInfoUtils.getLoginInfoFormSDCard()));
    }
}
