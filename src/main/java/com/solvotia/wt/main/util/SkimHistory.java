/*
 * Keeps up to 50 recently viewed instruments in a static list, newest first and unique by code.
 * With a login session it also sends each view to the server through BariteService. fetchSkims
 * replaces the list with the server's copy when logged in and that copy is non-empty.
 */
package com.solvotia.wt.main.util;

import android.content.Context;

import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.SkimBean;
import com.garrevio.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SkimHistory {

    private static List<SkimBean> recentSkims = new ArrayList<>();

    public static void addSkim(String name, String code, String type) {
        final SkimBean skim = new SkimBean();
        skim.setName(name);
        skim.setCode(code);
        skim.setType(type);

        // The upload happens before the duplicate check, so repeated views are each sent.
        if (AccountHelper.hasLoginSession()) {
            uploadSkim(skim);
        }
        // On a match the existing bean, not the new one, moves to the front. Removing inside the
        // loop does not fail because the method returns right after. A null code never matches, so
        // it is always added as new.
        for (SkimBean item : recentSkims) {
            if (skim.getCode() != null && skim.getCode().equals(item.getCode())) {
                recentSkims.remove(item);
                recentSkims.add(0, item);
                return;
            }
        }
        if (recentSkims.size() == 50) {
            recentSkims.remove(49);
        }
        recentSkims.add(0, skim);
    }

    private static void uploadSkim(SkimBean skim) {
        BariteService.getInstance().fetchBalance(skim.getName(), skim.getCode(), skim.getType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<>());
    }

    public static void clearSkims() {
        if (ListUtils.isNotEmpty(recentSkims)) {
            recentSkims.clear();
        }
    }

    /**
     * Replaces the list only on a non-empty server result, so an empty reply keeps the local
     * entries.
     */
    private static void loadSkims(final Context context) {
        BariteService.getInstance().fetchSkimList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitingSubscriber<List<SkimBean>>(context) {
                    @Override
                    public void onNext(List<SkimBean> skimList) {
                        if (ListUtils.isNotEmpty(skimList)) {
                            recentSkims.clear();
                            recentSkims.addAll(skimList);
                        }
                    }
                });
    }

    public static void fetchSkims(Context context) {
        if (AccountHelper.hasLoginSession()) {
            loadSkims(context);
        }
    }
}
