/*
 * Follows the advanced-settings profile screen to the subscription screen and checks that a
 * refused monthly purchase leaves ads on. launchBillingFlow answers BILLING_UNAVAILABLE through a
 * main-looper post, the screen toasts the failure, and neither the session flag nor the status
 * text changes.
 */
package com.apps.weightlosstracker;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.weightlosstracker.ActivityAndFragment.ManageProfileView;
import com.apps.weightlosstracker.Subscription.SubscriptionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SubscriptionTest extends Harness {

    @Test
    public void advancedSettingsOpenSubscriptionsAndUnpaidMonthlyIsRefused() {
        ManageProfileView settings = start(ManageProfileView.class, new Intent().putExtra("type", 3));
        clickRow(settings.findViewById(R.id.profile_listview), 10);
        // Robolectric records started intents without launching them, so the subscription screen
        // is built from this intent by hand below.
        Intent open = nextStarted();
        assertEquals(SubscriptionActivity.class.getName(), open.getComponent().getClassName());

        SubscriptionActivity subs = start(SubscriptionActivity.class, open);
        assertEquals("Remove ads – monthly", ((Button) subs.findViewById(R.id.subscription_monthly_btn)).getText().toString());
        assertEquals("Remove ads – yearly", ((Button) subs.findViewById(R.id.subscription_yearly_btn)).getText().toString());
        TextView status = subs.findViewById(R.id.subscription_status_tv);
        assertEquals("Ads are shown.", status.getText().toString());

        subs.findViewById(R.id.subscription_monthly_btn).performClick();
        // The refusal reaches the listener only through a posted callback, so the looper must run
        // before the toast exists.
        idle();
        assertEquals("The purchase was not completed. Ads stay on.", ShadowToast.getTextOfLatestToast());
        assertFalse(session().getSubscription());
        assertEquals("Ads are shown.", status.getText().toString());
    }
}
