// Stand-in for the consent SDK's form, which no registry here serves. It loads nothing: load()
// reports loaded on the main looper, and show() then offers the chosen options in a plain dialog.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Builder builder;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                builder.listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        // Showing the form before it has loaded returns silently here, while the SDK's form
        // reports an error to the listener.
        if (!loaded) {
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.context).setMessage(String.valueOf(builder.privacyUrl));
        if (builder.personalized) {
            dialogBuilder.setPositiveButton("Personalized ads", choice(ConsentStatus.PERSONALIZED));
        }
        if (builder.nonPersonalized) {
            dialogBuilder.setNegativeButton("Non-personalized ads", choice(ConsentStatus.NON_PERSONALIZED));
        }
        dialogBuilder.show();
        builder.listener.onConsentFormOpened();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConsentInformation.getInstance(builder.context).setConsentStatus(status);
                // The ad-free flag is always false here, whereas the SDK's form reports whether
                // the user chose its ad-free option.
                builder.listener.onConsentFormClosed(status, false);
            }
        };
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
