/*
 * Sets up the application's shared services when the process starts and then acts as the static
 * access point to them. onCreate sets up ads, preferences, billing, Firebase handles, the image
 * loader and the local database in a fixed order. It also stores this object in a static field,
 * which getInstance and hasNetwork read. The two ad loaders fill fields from asynchronous
 * callbacks, and the getters hand those ads out only while the user has no subscription.
 */
package com.app.pureple.utils;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.app.pureple.R;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.firebase.firebase_helper.FirebaseDbHelper;
import com.app.pureple.utils.ext.ContextExtKt;
import com.app.pureple.utils.helper.BillingHelper;
import com.app.pureple.utils.helper.SharedPreferenceHelper;
import com.app.pureple.utils.image.ImageLoaderUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends MultiDexApplication {

    /**
     * Set in onCreate and null before it runs, so getInstance and the static hasNetwork depend on
     * onCreate having already executed.
     */
    private static App                   instance;
    private FirebaseFirestore            firestoreDb;
    private FirebaseAuth                 mAuth;
    private StorageReference             storageRef;
    private FirebaseAnalytics            mFirebaseAnalytics;
    private SharedPreferenceHelper       preferenceHelper;
    private BillingHelper                billingHelper;
    private InterstitialAd               mInterstitialAd;
    private RewardedAd                   mRewardedVideoAd;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
        // The preference helper is initialised here, before SharedPreferenceHelper.getInstance is
        // read further down in this method.
        SharedPreferenceHelper.init(this);
        // Assigned before BillingHelper is built and before the later init steps, so the billing
        // helper receives this object and any App.getInstance call made from those steps sees it.
        instance = this;
        billingHelper= new BillingHelper(instance);
        // FirebaseDbHelper.init runs before the Firestore, Auth and Storage handles are fetched in
        // the next lines.
        initFirebaseDb();
        firestoreDb = FirebaseFirestore.getInstance();
        mAuth = FirebaseAuth.getInstance();
        storageRef = FirebaseStorage.getInstance().getReference();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferenceHelper = SharedPreferenceHelper.getInstance();
        initImageLoader();
        initDb();
        ContextExtKt.moveFilesFromCacheToStorageIfRequired(this);
    }
    /**
     * Loading is asynchronous: mInterstitialAd stays at its old value until a callback fires, is
     * replaced on success and set to null on failure. For subscribers nothing is requested and any
     * earlier ad stays in the field.
     */
    public void createAndLoadInteretitalAd(Context context) {
        if (!preferenceHelper.hasSubscription()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, getString(R.string.interstitial_unit_id), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.i(TAG, "createAndLoadInteretitalAd:" + loadAdError.getMessage());
                    mInterstitialAd = null;
                }
            });
        }
    }

    public void createAndLoadRewardedAd(Context context) {
        if (!preferenceHelper.hasSubscription()) {

            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(context, getString(R.string.rewarded_ad_unit_id), adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    mRewardedVideoAd = rewardedAd;
                    // Each newly loaded rewarded ad gets server-side verification options attached
                    // before getRewardedVideoAd can return it.
                    ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                            .setUserId("userId").build();
                    mRewardedVideoAd.setServerSideVerificationOptions(options);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.i(TAG, "createAndLoadRewardedAd:" + loadAdError.getMessage());
                    mRewardedVideoAd = null;
                }
            });
        }
    }

    /**
     * The subscription is checked on every call, so a cached ad is hidden once a subscription
     * appears, even though the field itself is not cleared.
     */
    public InterstitialAd getInterstitialAd() {
        if (!preferenceHelper.hasSubscription()) {
            return mInterstitialAd;
        } else {
            return null;
        }

    }
    public RewardedAd getRewardedVideoAd() {
        if (!preferenceHelper.hasSubscription()) {
            return mRewardedVideoAd;
        } else {
            return null;
        }
    }

    /**
     * Gets application class instance
     */
    public static App getInstance() {
        return instance;
    }

    private void initDb() {
        DatabaseHelper.init(this);
        // Runs after DatabaseHelper.init, keeping the cleanup step behind database setup in this
        // order.
        DatabaseCleaner.cleanNotExistedItems();
    }

    public FirebaseFirestore getFirebaseDatabase() {
        return firestoreDb;
    }
    private void initFirebaseDb() {
        FirebaseDbHelper.init();
    }

    public FirebaseAuth getAuth() {
        return mAuth;
    }

    public StorageReference getStorageRef() {
        return storageRef;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = ImageLoaderUtils.getImageLoaderConfiguration(this);
        ImageLoader.getInstance().init(config);
    }

    /**
     * Dereferences the static instance, so calling it before onCreate has assigned it throws a
     * NullPointerException.
     */
    public static boolean hasNetwork() {
        return instance.checkIfHasNetwork();
    }

    public boolean checkIfHasNetwork() {
        ConnectivityManager conn =  (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // No active network gives null and so false; a network that exists but is not yet
        // connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }
}
