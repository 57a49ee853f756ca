/*
 * A lazily created singleton that builds interstitial ads with the app-wide context.
 * loadRepeatableAdmobAd starts loading one ad and keeps it. showRepeatableAdmobAd shows the kept
 * ad only once it is fully loaded and then starts loading its successor, so each show uses up the
 * kept ad. showRepeatableAdmobAdNoCache builds a fresh ad on each call and shows it from its load
 * callback.
 */
package com.evlelor.videoplayer.core.manager;

import android.content.Context;
import android.os.Bundle;

import com.evlelor.videoplayer.MyApp;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Interstitial ads: one kept loaded to show when asked, or a new one shown as soon as it loads.
 */
public class AdsManager {

    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    private static AdsManager instance;

    private InterstitialAd repeatableAd;

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void loadRepeatableAdmobAd() {
        repeatableAd = loadAd();
    }

    public void showRepeatableAdmobAd() {
        // Does nothing before loadRepeatableAdmobAd has been called or while loading is still
        // under way.
        if (repeatableAd != null && repeatableAd.isLoaded()) {
            repeatableAd.show();
            loadRepeatableAdmobAd();
        }
    }

    public void showRepeatableAdmobAdNoCache() {
        final InterstitialAd ad = loadAd();
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad.show();
            }
        });
    }

    /**
     * Each call makes a new InterstitialAd and starts its request; the caller gets the ad back
     * before loading finishes.
     */
    private InterstitialAd loadAd() {
        InterstitialAd ad = new InterstitialAd(MyApp.getAppContext());
        ad.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        AdRequest.Builder request = new AdRequest.Builder();
        // The consent choice that MainActivity stores: ask for non-personalized ads.
        if (MyApp.getAppContext().getSharedPreferences("appSettings", Context.MODE_PRIVATE).getBoolean("useNonPersonalizedAds", false)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        ad.loadAd(request.build());
        return ad;
    }
}
