/*
 * Builds and shows a modal dialog that offers either watching a rewarded ad or buying a monthly or
 * yearly subscription, and returns the Dialog so callers can hold or dismiss it. The two public
 * show overloads only choose whether the ad section is visible, and all the work happens in the
 * three-argument show. When billing is ready, the subscription rows are filled from the fetched
 * product details, and the dialog appears only after that fetch reports OK. Otherwise the purchase
 * block is hidden and the dialog shows at once. Ad and purchase clicks dismiss the dialog before
 * handing off to the rewarded ad or the billing flow.
 */
package com.app.pureple.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.app.pureple.R;
import com.app.pureple.utils.App;
import com.app.pureple.utils.helper.BillingHelper;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Objects;

public class AdDialog {

    /**
     * Holds the dialog from the latest show call; the click listeners read this field when they
     * dismiss.
     */
    private Dialog adDialog;
    /**
     * Taken from the application singleton once, when this object is created.
     */
    private final BillingHelper billingHelper = App.getInstance().getBillingHelper();

    public Dialog showWithoutAd(Activity activity) {
        return show(activity, null, false);
    }


    public Dialog show(Activity activity, OnUserEarnedRewardListener rewardedAdCallback) {
        return show(activity, rewardedAdCallback, true);
    }

    public Dialog show(Activity activity, OnUserEarnedRewardListener rewardedAdCallback, boolean showAdSection) {

        adDialog = new Dialog(activity, R.style.Theme_Dialog);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.setCancelable(true);
        adDialog.setContentView(R.layout.dialog_add);
        Objects.requireNonNull(adDialog.getWindow())
                .setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Width becomes 70% of the screen, e.g. 1080 px gives (int) 756.0 = 756 px, and height
        // wraps the content. This call replaces the MATCH_PARENT width set just above.
        adDialog.getWindow().setLayout((int) (screenWidth * 0.7), WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvWatchAd = adDialog.findViewById(R.id.tv_watch_ad);
        TextView tvCancel = adDialog.findViewById(R.id.tv_cancel);
        TextView monthlySubs = adDialog.findViewById(R.id.monthly_subs);
        TextView yearlySubs = adDialog.findViewById(R.id.yearly_subs);

        View inAppPurchaseItems = adDialog.findViewById(R.id.in_app_purchase_items);
        View adSection = adDialog.findViewById(R.id.ad_section);
        View information = adDialog.findViewById(R.id.information);
        TextView title = adDialog.findViewById(R.id.title);

        // Without the ad section, the title, the ad row and the information text are set to GONE
        // so they take no space.
        if(!showAdSection) {
            title.setVisibility(View.GONE);
            adSection.setVisibility(View.GONE);
            information.setVisibility(View.GONE);
        }

        tvWatchAd.setOnClickListener(v -> {
            // The dialog is dismissed first so the ad or the reward appears without the dialog on
            // top.
            adDialog.dismiss();
            RewardedAd ad = App.getInstance().getRewardedVideoAd();
            // When no rewarded ad is loaded, a new load is started and the reward listener is
            // called at once with a null reward item, so the caller grants the reward without an
            // ad being shown.
            if (ad != null) {
                ad.show(activity, rewardedAdCallback);
            } else {
                App.getInstance().createAndLoadRewardedAd(activity);
                rewardedAdCallback.onUserEarnedReward(null);
            }
        });

        tvCancel.setOnClickListener(v -> adDialog.dismiss());

        if (billingHelper.isReady()) {
            billingHelper.fetchProducts((billingResult, skuDetailsList) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        // The text is the product title with a fixed app-name suffix removed,
                        // followed by the price and currency code in bold; e.g. price "9.99" in
                        // "USD" ends as the title, then "9.99 USD" in bold.
                        Spanned text = Html.fromHtml(String.format("%s <b>%s %s</b>", skuDetails.getTitle().replace("(Pureple Outfit Planner)", ""), skuDetails.getPrice(), skuDetails.getPriceCurrencyCode()));
                        switch (skuDetails.getSku()) {
                            case "monthly_subs":
                                monthlySubs.setText(text);
                                monthlySubs.setOnClickListener(v -> {
                                    adDialog.dismiss();
                                    billingHelper.launchBilling(activity, skuDetails);

                                });
                                break;
                            case "yearly_subs":
                                yearlySubs.setText(text);
                                yearlySubs.setOnClickListener(v -> {
                                    adDialog.dismiss();
                                    billingHelper.launchBilling(activity, skuDetails);

                                });
                                break;
                            // Any product id other than the two known ones hides the whole
                            // purchase block, including rows that were already filled.
                            default:
                                inAppPurchaseItems.setVisibility(View.GONE);
                                break;
                        }
                    }
                    // Posted through runOnUiThread so the dialog opens on the UI thread whichever
                    // thread delivers the fetch result; it is shown only for an OK response.
                    activity.runOnUiThread(() -> adDialog.show());
                }
            });
        } else {
            inAppPurchaseItems.setVisibility(View.GONE);
            adDialog.show();
        }
        return adDialog;
    }


}
