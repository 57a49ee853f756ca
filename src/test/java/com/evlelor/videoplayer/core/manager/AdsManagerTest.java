/*
 * Tests the ad consent flow from the main menu and how the stored choice shapes later ad requests.
 * The consent helper opens the form, answers it with one button and returns the two stored
 * preference flags as one string. lastAdRequest reads the logs under the InterstitialAd tag, so
 * each ad request shows up as its logged extras bundle.
 */
package com.evlelor.videoplayer.core.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.evlelor.videoplayer.AppTestCase;
import com.evlelor.videoplayer.R;
import com.evlelor.videoplayer.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

public class AdsManagerTest extends AppTestCase {

    /** Opens the consent form, answers it with the given button and tells the stored choice. */
    private static String consent(MainActivity activity, int button) {
        menu(activity, R.id.action_gdpr);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        form.getButton(button).performClick();
        idle();
        SharedPreferences prefs = activity.getSharedPreferences("appSettings", Context.MODE_PRIVATE);
        // The two flags are joined as "selected nonPersonalized", for example "true true".
        return prefs.getBoolean("userHasSelectedGDPR", false) + " " + prefs.getBoolean("useNonPersonalizedAds", false);
    }

    /**
     * Walks all log entries for the tag and keeps the last one starting with "load", or null if
     * there is none.
     */
    private static String lastAdRequest() {
        String load = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            load = item.msg.startsWith("load") ? item.msg : load;
        }
        return load;
    }

    @Test
    public void consentChoiceIsStoredAndSetsNonPersonalizedAds() {
        MainActivity activity = startMain();
        // The request made at start-up carries no extras.
        assertEquals("load AdRequestBundle[{}]", lastAdRequest());
        assertEquals("true true", consent(activity, DialogInterface.BUTTON_POSITIVE));
        assertEquals("true false", consent(activity, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("true true", consent(activity, DialogInterface.BUTTON_POSITIVE));

        // Going back makes a new request carrying npa=1, which matches the stored "true true", and
        // then the loaded ad is shown.
        activity.onBackPressed();
        idle();
        assertEquals("load AdRequestBundle[{npa=1}]", lastAdRequest());
        assertEquals("show", ShadowLog.getLogsForTag("InterstitialAd").get(ShadowLog.getLogsForTag("InterstitialAd").size() - 1).msg);
        // After the ad has been shown, the same positive answer is expected to store false for the
        // second flag.
        assertEquals("true false", consent(activity, DialogInterface.BUTTON_POSITIVE));
    }
}
