/*
 * Tests how LinkHelper opens links, under Robolectric. A bare address gets a scheme, and the
 * new-task flag is set when opening from the application but not from an activity. A link that
 * already has a scheme keeps it, and a null or empty link starts nothing. Started intents are
 * taken from the application's shadow, one per call, in order.
 */
package com.galvador.confapp.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkHelperTest {

    @Test
    public void givesALinkItsSchemeAndANewTaskOutsideAScreenAndIgnoresNoLink() {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // openUrl gives an address without a scheme http, while openWebsiteUrl with true gives it
        // https.
        LinkHelper.openUrl("acme.example/about", app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://acme.example/about", intent.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        LinkHelper.openWebsiteUrl("example.org/visitor-pass", true, screen);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.org/visitor-pass", intent.getDataString());
        // Opened from an activity, the link carries no new-task flag.
        assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // A link that already has a scheme keeps http even when https was asked for.
        LinkHelper.openWebsiteUrl("http://example.org/next", true, screen);
        assertEquals("http://example.org/next", shadowOf(app).getNextStartedActivity().getDataString());

        LinkHelper.openUrl(null, app);
        LinkHelper.openWebsiteUrl("", false, screen);
        // Neither the null link nor the empty one started anything, so no intent is left to read.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
