/*
 * Checks the countdown button on Robolectric's main looper, where idling the looper is what
 * advances its timer. After 59 seconds it is still disabled and shows "1s", the seconds left.
 * After 2 more seconds it is enabled again and shows its original text.
 */
package com.eltator.gamesdk.widget;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerButtonTest {

    @Test
    public void staysDisabledForSixtySecondsThenGetsItsTextBack() {
        CountDownTimerButton button = new CountDownTimerButton(RuntimeEnvironment.getApplication(), null);
        button.setText("获取验证码");
        button.startTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(button.isEnabled());
        assertEquals("1s", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }
}
