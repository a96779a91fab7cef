/*
 * Tests the profile tab's subscription controls and the purchase offer dialog against products and
 * purchases seeded into BillingClient's test store. Each test starts MainActivity on the profile
 * tab through the Screens helpers, then works the UI by clicks that drain the main looper. The
 * first test walks a subscription from unpaid to paid and checks that rewarded ads are requested
 * only while no subscription is stored. The test store is emptied before and after each test, so
 * products and purchases never carry over between tests.
 */
package com.app.pureple.ui.profile;

import static com.app.pureple.ui.profile.Screens.click;
import static com.app.pureple.ui.profile.Screens.dialog;
import static com.app.pureple.ui.profile.Screens.idle;
import static com.app.pureple.ui.profile.Screens.startOnTab;
import static com.app.pureple.ui.profile.Screens.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.app.pureple.R;
import com.app.pureple.ui.main.MainActivity;
import com.app.pureple.utils.App;
import com.app.pureple.utils.helper.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The profile's subscription buttons and the offer dialog (AdDialog), against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSubscriptionTest {

    @Before
    @After
    public void emptyStore() {
        // Runs both before and after every test, so each test begins with no products or purchases
        // and leaves none for the next test class in the same process.
        BillingClient.resetTestState();
    }

    /** Whether asking App for a rewarded ad makes a request (the stand-in logs its "no fill"). */
    private static boolean adRequested(MainActivity activity) {
        // Earlier log lines are cleared first, so only entries written by this single ad request
        // are counted.
        ShadowLog.clear();
        App.getInstance().createAndLoadRewardedAd(activity);
        idle();
        // Any entry under this tag counts as a request; an empty list means App declined to load
        // an ad.
        return !ShadowLog.getLogsForTag("ContentValues").isEmpty();
    }

    @Test
    public void subscriptionStaysUnpaidUntilTheStoreHoldsAPurchaseThenAdsStop() {
        // Both products must exist before the activity starts, because the offer dialog builds its
        // labels from them, e.g. "Monthly" plus price "2.99" plus currency "EUR" gives "Monthly
        // 2.99 EUR".
        BillingClient.addTestProduct("monthly_subs", "Monthly (Pureple Outfit Planner)", "2.99", "EUR");
        BillingClient.addTestProduct("yearly_subs", "Yearly (Pureple Outfit Planner)", "19.99", "EUR");
        MainActivity activity = startOnTab(R.id.tab_profile);
        View pro = activity.findViewById(R.id.subscribe_pro);
        View details = activity.findViewById(R.id.show_purchase_details);

        // With no purchase in the store, restoring finds nothing, so the buy button stays shown
        // and the details button stays hidden.
        click(activity, R.id.restore_purchase);
        assertEquals("Your have no subscription.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, pro.getVisibility());
        assertEquals(View.GONE, details.getVisibility());

        click(pro);
        Dialog offer = dialog();
        assertTrue(offer.isShowing());
        TextView monthly = offer.findViewById(R.id.monthly_subs);
        assertEquals("Monthly 2.99 EUR", monthly.getText().toString());
        assertEquals("Yearly 19.99 EUR", ((TextView) offer.findViewById(R.id.yearly_subs)).getText().toString());
        // Choosing a product closes the dialog but records nothing, since the store still holds no
        // purchase; ads are therefore still requested.
        click(monthly);
        assertFalse(offer.isShowing());
        assertFalse(SharedPreferenceHelper.getInstance().hasSubscription());
        assertTrue(adRequested(activity));

        // unique keeps the purchase token distinct across runs in the same process.
        BillingClient.addTestPurchase("yearly_subs", unique("token"), Purchase.PurchaseState.PURCHASED, false);
        // Restoring now finds the yearly purchase, swaps which button is visible, and saves the
        // subscription and its SKU in shared preferences, which in turn stops ad requests.
        click(activity, R.id.restore_purchase);
        assertEquals("Your subscription retrieved successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pro.getVisibility());
        assertEquals(View.VISIBLE, details.getVisibility());
        assertTrue(SharedPreferenceHelper.getInstance().hasSubscription());
        assertEquals("yearly_subs", SharedPreferenceHelper.getInstance().getSubscriptionSku());
        assertFalse(adRequested(activity));

        click(details);
        // The details button opens the store's subscription page, with the stored SKU and the app
        // package in its query.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=yearly_subs&package=com.app.pureple",
                shadowOf(App.getInstance()).getNextStartedActivity().getDataString());
    }

    @Test
    public void goProOpensTheOfferDialogWithoutItsAdPart() {
        MainActivity activity = startOnTab(R.id.tab_profile);
        click(activity, R.id.subscribe_pro);
        Dialog offer = dialog();
        assertTrue(offer.isShowing());
        // In this dialog the title, ad section and information block are all hidden, so only the
        // purchase items remain.
        for (int id : new int[]{R.id.title, R.id.ad_section, R.id.information}) {
            assertEquals(View.GONE, offer.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, offer.findViewById(R.id.in_app_purchase_items).getVisibility());
        click(offer, R.id.tv_cancel);
        assertFalse(offer.isShowing());
    }
}
