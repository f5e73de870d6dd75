/*
 * Robolectric tests of the two navigation steps: the splash screen starts MenuActivity after a
 * delay and finishes itself, and the menu's collect-gifts button starts SubActivity.
 */
package com.jr.twelve2k20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jr.twelve2k20.activities.MenuActivity;
import com.jr.twelve2k20.activities.SpleshActivity;
import com.jr.twelve2k20.activities.SubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    @Test
    public void splashOpensMenuAfterThreeSecondsAndFinishes() throws Exception {
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).setup().get();
        // peekNextStartedActivity reads without consuming, so this only proves nothing has started
        // right after setup.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        // Waits 3.5 seconds of wall time, half a second past the three seconds in the test's name,
        // before consuming the started intent.
        Thread.sleep(3500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuButtonOpensGiftList() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // performClick runs the listener synchronously, so the started intent is recorded without
        // idling the looper.
        menu.findViewById(R.id.btn_collectgifts).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), next.getComponent().getClassName());
    }
}
