/*
 * Drives the feedback screen through its post menu item as the logged-in reader and checks which
 * inputs the screen refuses with a toast and what reaches the server object inherited from
 * AppTest.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;

import org.junit.Test;

public class FeedbackActivityTest extends AppTest {

    /**
     * Fills both fields and presses the post menu item through the Robolectric shadow, as a user
     * would, so the screen itself decides from the two texts.
     */
    private static void post(FeedbackActivity activity, String content, String contact) {
        ((EditText) activity.findViewById(R.id.content_edit)).setText(content);
        ((EditText) activity.findViewById(R.id.contact_edit)).setText(contact);
        shadowOf(activity).clickMenuItem(R.id.menu_post);
    }

    @Test
    public void anEmptyFieldIsRefusedAndAFullFeedbackReachesTheServer() {
        login("reader@example.com", "reader123");
        FeedbackActivity activity = start(FeedbackActivity.class);
        // A single space counts as empty, so the screen trims before checking, and two empty
        // fields give the combined message.
        post(activity, " ", "");
        assertEquals("Please enter your feedback and contact", toast());
        post(activity, "", "me@example.com");
        assertEquals("Please enter your feedback", toast());
        post(activity, "The app closes", " ");
        assertEquals("Please enter your contact", toast());
        // None of the three refused posts may have reached the server.
        assertTrue(server.feedbacks.isEmpty());

        post(activity, "The app closes", "me@example.com");
        // The screen finishes once the post is accepted, which is what the wait keys on, and
        // userId 1 is the logged-in account.
        waitFor(activity::isFinishing);
        assertEquals(1, server.feedbacks.size());
        assertEquals("The app closes", server.feedbacks.get(0).content);
        assertEquals("me@example.com", server.feedbacks.get(0).contact);
        assertEquals(1, server.feedbacks.get(0).userId);
    }
}
