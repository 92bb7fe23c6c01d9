/*
 * Shows an image ad in a dialog at most once per ad id. The Builder collects an Ad and a
 * cancelable flag. show() returns early when the ad is null, when the stored id matches this ad's
 * id, or when the current time is outside the ad's start/end window. Otherwise it creates and
 * shows the dialog, loads the image, wires the close and click-through listeners, and stores the
 * ad id. The id lives in common prefs when there is no login session, and in per-user prefs
 * otherwise.
 */
package com.solvotia.wt.main.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.AdManager;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.UserPrefs;
import com.garrevio.common.utils.StringCompareUtils;
import com.garrevio.common.utils.imageloader.ImageLoader;

import java.net.MalformedURLException;

public class AdDialog extends AlertDialog {

    /**
     * Assigned in onCreate, so these stay null until the dialog has been shown once.
     */
    private FixRatioImageView adImageView;
    private ImageView closeView;

    private AdDialog(Context context) {
        super(context, R.style.ad_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);

        adImageView = findViewById(R.id.iv_ad);
        closeView = findViewById(R.id.iv_close);
    }

    public static class Builder {

        private Context context;
        private Ad ad;
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAd(Ad ad) {
            this.ad = ad;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public void show() {
            if (ad == null) {
                return;
            }
            String adId;
            // The key chosen here must match the one written at the end of show(), or the repeat
            // check never matches.
            if (!AccountHelper.hasLoginSession()) {
                adId = UserPrefs.getCommonString("APP_DIALOG_AD_ID_COMMON");
            } else {
                adId = UserPrefs.getUserString("APP_LAUNCH_AD_ID");
            }
            if (!TextUtils.isEmpty(adId) && StringCompareUtils.isSame(adId, ad.id)) {
                return;
            }
            long now = System.currentTimeMillis();
            // The bounds are inclusive: with startTime 1000 and endTime 2000, now = 2000 still
            // shows the ad and now = 2001 does not.
            if (now < ad.startTime || now > ad.endTime) {
                return;
            }
            final AdDialog dialog = new AdDialog(context);
            // show() must come before touching adImageView or closeView, because show() runs
            // onCreate and onCreate is what assigns them.
            dialog.show();
            dialog.setCanceledOnTouchOutside(cancelable);
            try {
                // The image is taken from AdManager's local dialog ad file, turned into a file
                // URL, not from a field of the Ad.
                ImageLoader.INSTANCE.displayWithCache(AdManager.getDialogAdFile().toURI().toURL().toString(), dialog.adImageView, false);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            dialog.closeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.adImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppHelper.openUrl(context, null, ad.androidUrl, ad.title);
                    dialog.dismiss();
                }
            });

            // The id is recorded only after the dialog is set up, so an ad that failed an earlier
            // check can still appear later.
            if (!AccountHelper.hasLoginSession()) {
                UserPrefs.putCommonString("APP_DIALOG_AD_ID_COMMON", ad.id);
            } else {
                UserPrefs.putUserString("APP_LAUNCH_AD_ID", ad.id);
            }
        }
    }
}
