/*
 * Caches one splash ad and one dialog ad, each as a JSON record in UserPrefs plus an image file at
 * a fixed path. init starts both AdModel requests; each load keeps the first ad, downloads its
 * image only when the image URL differs from the stored record, and saves the record only after
 * that download succeeds. getSplashAd and getDialogAd return a record only while its image file is
 * present and non-empty. Only the dialog path posts a sticky AdUpdateEvent when it saves or clears
 * its record.
 */
package com.solvotia.wt.main.util;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.main.event.AdUpdateEvent;
import com.solvotia.wt.main.model.AdModel;
import com.solvotia.wt.main.model.bean.Ad;
import com.garrevio.common.helper.StorageUtils;
import com.garrevio.common.net.download.FileDownloader;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.JsonUtils;

import java.io.File;
import java.util.List;

/**
 * 广告缓存管理
 */

public class AdManager {

    /**
     * One fixed file per slot; every download for a slot targets this same path.
     */
    private static String splashAdPath = StorageUtils.getImagePath("garrevio_ad.png");
    private static String dialogAdPath = StorageUtils.getImagePath("dialog_ad.png");

    public static File getSplashAdFile() {
        return new File(splashAdPath);
    }

    /**
     * Needs both a parseable stored record and a cached image; if either is missing the result is
     * null, so a non-null ad means its file existed when checked.
     */
    public static Ad getDialogAd() {
        String ad = UserPrefs.getCommonString("APP_DIALOG_AD");
        if (!TextUtils.isEmpty(ad)) {
            Ad result = JsonUtils.fromJson(ad, Ad.class);
            if (result != null && isCached(dialogAdPath)) {
                return result;
            }
        }

        return null;
    }

    public static File getDialogAdFile() {
        return new File(dialogAdPath);
    }

    /**
     * Same two checks as getDialogAd, against the splash key and file.
     */
    public static Ad getSplashAd() {
        String ad = UserPrefs.getCommonString("SPLASH_AD");
        if (!TextUtils.isEmpty(ad)) {
            Ad result = JsonUtils.fromJson(ad, Ad.class);
            if (result != null && isCached(splashAdPath)) {
                return result;
            }
        }
        return null;
    }

    /**
     * A zero-length file counts as not cached, so an empty file at the path is treated as missing.
     */
    private static boolean isCached(String path) {
        File image = new File(path);
        return image.exists() && image.length() > 0;
    }

    /**
     * The callback runs only from onSuccess, so callers save their record only once the file has
     * arrived; results are observed on the io scheduler, not the main thread.
     */
    private static void downloadImage(String url, String path, final Callback callback) {
        FileDownloader.create2(null, ApiConstants.mainUrl).downloadToFile(url, path)
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ReportingSubscriber<File>() {
                    @Override
                    public void onSuccess(File file) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * Starts both requests without waiting; they complete independently, in no fixed order.
     */
    public static void init(Context context) {
        loadSplashAd();
        loadDialogAd(context);
    }

    /**
     * Only the first ad of the list is kept, and an empty list maps to null, which leads to the
     * clearing branch below.
     */
    public static void loadDialogAd(Context context) {
        new AdModel().getAd("1008")
                .map(new rx.functions.Func1<List<Ad>, Ad>() {
                    @Override
                    public Ad call(List<Ad> ads) {
                        if (!CollectionUtils.isEmpty(ads)) {
                            return ads.get(0);
                        }
                        return null;
                    }
                }).observeOn(rx.schedulers.Schedulers.io()).subscribe(new WaitingSubscriber<Ad>(context, true) {
            // On failure nothing is written, so the stored record and image stay in use.
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccess(final Ad ad) {
                if (ad != null && !TextUtils.isEmpty(ad.imgUrl)) {
                    Ad oldAd = null;
                    String ads = UserPrefs.getCommonString("APP_DIALOG_AD");
                    if (!TextUtils.isEmpty(ads)) {
                        oldAd = JsonUtils.fromJson(ads, Ad.class);
                    }

                    // Downloads only when no record exists or the URL changed: stored a.png and
                    // new a.png just rewrites the record, while new b.png downloads first.
                    if (oldAd == null || !ad.imgUrl.equals(oldAd.imgUrl)) {
                        downloadImage(ad.imgUrl, dialogAdPath, new Callback() {
                            @Override
                            public void onComplete() {
                                UserPrefs.putCommonString("APP_DIALOG_AD", JsonUtils.toJson(ad));
                                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new AdUpdateEvent());
                            }
                        });
                    } else {
                        UserPrefs.putCommonString("APP_DIALOG_AD", JsonUtils.toJson(ad));
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new AdUpdateEvent());
                    }
                } else {
                    // No ad or no image URL clears the record, so getDialogAd returns null even if
                    // an old image file remains.
                    UserPrefs.putCommonString("APP_DIALOG_AD", "");
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new AdUpdateEvent());
                }
            }
        });
    }

    /**
     * Mirrors loadDialogAd for the splash slot, but the subscriber gets no Context and no event is
     * posted; the new ad shows up through the next getSplashAd call.
     */
    public static void loadSplashAd() {
        new AdModel().getAd("1012")
                .map(new rx.functions.Func1<List<Ad>, Ad>() {
                    @Override
                    public Ad call(List<Ad> ads) {
                        if (!CollectionUtils.isEmpty(ads)) {
                            return ads.get(0);
                        }
                        return null;
                    }
                }).observeOn(rx.schedulers.Schedulers.io()).subscribe(new WaitingSubscriber<Ad>(null, true) {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccess(final Ad ad) {
                if (ad != null && !TextUtils.isEmpty(ad.imgUrl)) {

                    Ad oldAd = null;
                    String ads = UserPrefs.getCommonString("SPLASH_AD");
                    if (!TextUtils.isEmpty(ads)) {
                        oldAd = JsonUtils.fromJson(ads, Ad.class);
                    }

                    if (oldAd == null || !ad.imgUrl.equals(oldAd.imgUrl)) {
                        downloadImage(ad.imgUrl, splashAdPath, new Callback() {
                            @Override
                            public void onComplete() {
                                UserPrefs.putCommonString("SPLASH_AD", JsonUtils.toJson(ad));
                            }
                        });
                    } else {
                        UserPrefs.putCommonString("SPLASH_AD", JsonUtils.toJson(ad));
                    }
                } else {
                    UserPrefs.putCommonString("SPLASH_AD", "");
                }
            }
        });
    }

    interface Callback {
        void onComplete();
    }
}
