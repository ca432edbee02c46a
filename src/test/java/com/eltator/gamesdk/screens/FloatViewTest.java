/*
 * Exercises the floating button that login shows: where a touch sequence moves it, how it snaps to
 * a side and shrinks after idle time, when it opens the user center, and which drawable names it
 * uses for each channel and logo setting. Touches are MotionEvents dispatched straight to the
 * button view, and the main looper is idled after each one so the button's posted work has run
 * before anything is asserted. location reads the popup content's position on the screen. The
 * steps of the first test build on each other: each assertion reads the position or icon that the
 * earlier touches left.
 */
package com.eltator.gamesdk.screens;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.veltarel.config.R;

import org.junit.Test;

import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float button that the login shows. */
public class FloatViewTest extends LoggedInGame {

    @Test
    public void dragSnapsToTheNearerEdgeShrinksAndATapOpensTheUserCenter() {
        logIn(player);
        TwFloatView floatView = TwFloatView.getInstance();
        View button = floatView.getContentView().findViewById(R.id.img_floatwindows);
        assertTrue(floatView.isShowing());
        // Right after login the button shows the normal drawable.
        assertEquals(R.drawable.eltator_toolbar_normalbtn, icon(button));

        // a tap before any drag opens the user center and leaves the button's height as it was
        int y = location(floatView)[1];
        // A DOWN and an UP at the same point, with no MOVE in between, count as a tap.
        touch(button, MotionEvent.ACTION_DOWN, 20, 600);
        touch(button, MotionEvent.ACTION_UP, 20, 600);
        tap(shown("twUserCenterDialog"), R.id.eltator_iv_close_dia);

        // released right of the middle (screen 320 wide, button 96): snaps to the right edge, then left
        drag(button, 10, 500, 300, 600);
        assertEquals(320 - 96, location(floatView)[0]);
        assertEquals(y + 100, location(floatView)[1]);
        // Released at x 100, left of 160, the button snaps to x 0.
        drag(button, 300, 600, 100, 600);
        assertEquals(0, location(floatView)[0]);

        // about three seconds untouched: the small icon; the next touch only restores it
        Wait.until(() -> icon(button) == R.drawable.eltator_toolbar_normalbtn_left);
        // This first DOWN is consumed (it returns true) but only brings back the normal icon. The
        // UP that follows opens nothing, as the null dialog shows.
        assertTrue(touch(button, MotionEvent.ACTION_DOWN, 20, 600));
        assertEquals(R.drawable.eltator_toolbar_normalbtn, icon(button));
        touch(button, MotionEvent.ACTION_UP, 20, 600);
        assertNull(dialog("twUserCenterDialog"));

        // The UP is 2 px right and 3 px down of the DOWN, yet it still counts as a tap and opens
        // the user center.
        touch(button, MotionEvent.ACTION_DOWN, 20, 600);
        touch(button, MotionEvent.ACTION_UP, 22, 603);
        shown("twUserCenterDialog");
        // While the user center is up, the button is hidden but keeps its place in the layout.
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void iconsFollowTheChannelAndLogo() {
        TwFloatView floatView = TwFloatView.getInstance();
        // Each row is a channel id, a logo flag and the expected normal drawable name. Channels
        // "1" and "67" with no logo give the plain icon, while a logo flag of "1", or channel "5",
        // gives the _qudao variant.
        String[][] cases = {{"1", "", "eltator_toolbar_normalbtn"}, {"67", "", "eltator_toolbar_normalbtn"},
                {"1", "1", "eltator_toolbar_normalbtn_qudao"}, {"5", "", "eltator_toolbar_normalbtn_qudao"}};
        for (String[] c : cases) {
            TwBaseInfo.gChannelId = c[0];
            TwBaseInfo.gEltatorLogo = c[1];
            assertEquals(c[2], floatView.getFloatNormal());
            // The small icon's name is the normal one with normalbtn replaced by normalbtn_left,
            // so eltator_toolbar_normalbtn_qudao becomes eltator_toolbar_normalbtn_left_qudao.
            assertEquals(c[2].replace("normalbtn", "normalbtn_left"), floatView.getFloatSmall());
        }
        // The logo flag is static, so it is reset here; gChannelId is left at the last row's "5".
        TwBaseInfo.gEltatorLogo = "";
    }

    private static int icon(View button) {
        // Compares by the resource id the background drawable was created from, read through its
        // shadow.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    private static int[] location(TwFloatView floatView) {
        int[] location = new int[2];
        floatView.getContentView().getLocationOnScreen(location);
        return location;
    }

    private static void drag(View button, int fromX, int fromY, int toX, int toY) {
        touch(button, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(button, MotionEvent.ACTION_MOVE, toX, toY);
        touch(button, MotionEvent.ACTION_UP, toX, toY);
    }

    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event has equal down and event times and no meta state, and it is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        // Idling after every touch lets the moves and dialog shows that the button posts run
        // before the caller asserts.
        Wait.idle();
        return handled;
    }
}
