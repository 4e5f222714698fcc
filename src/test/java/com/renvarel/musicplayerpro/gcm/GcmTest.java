/*
 * Checks that AdvertisementServicePreference keeps its alarm flag, database flag and email
 * address, and that CommonUtilities.displayMessage sends a broadcast carrying its text.
 */
package com.renvarel.musicplayerpro.gcm;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void preferenceStoresItsThreeValues() {
        AdvertisementServicePreference preference = new AdvertisementServicePreference(app);
        preference.StratAlaram(true);
        preference.SaveDatabse(true);
        preference.StoreEmailAddress("me@example.org");
        // A second instance must read the values back, so they have to outlive the first object.
        AdvertisementServicePreference again = new AdvertisementServicePreference(app);
        assertTrue(again.IsAlaramRunning());
        assertTrue(again.GetDatabse());
        assertEquals("me@example.org", again.GetEmailId());
    }

    @Test
    public void displayMessageBroadcastsTheTextFromTheManifestsApplication() {
        // Confirms that the manifest's application class is in use before displayMessage is called
        // with it.
        assertTrue(app instanceof GlobalClass);
        CommonUtilities.displayMessage(app, "hello");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the latest broadcast is checked, so earlier entries in the shadow's list don't
        // affect the result.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, intent.getAction());
        assertEquals("hello", intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
    }
}
