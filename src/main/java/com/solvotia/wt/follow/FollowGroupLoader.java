/*
 * Supplies the list of follow groups as an RxJava stream. A logged-in user first gets the groups
 * saved in user preferences, then a fresh list from the security API. That fresh list is written
 * back to the same preference key whenever it is non-empty. Reader and writer both take the key
 * from SelfStockConverter.buildSessionSign(), so they must stay in step. A failed fetch does not
 * error its own stream: it parks the throwable in lastError, which loadFollowGroups turns into an
 * error only when neither source emitted. Without a login session, three fixed local groups are
 * returned instead.
 */
package com.solvotia.wt.follow;

import android.text.TextUtils;

import com.solvotia.wt.R;
import com.qiniu.chart.model.BaseModel;
import com.solvotia.wt.main.bean.FollowGroup;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.selfstock.SelfStockConverter;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class FollowGroupLoader extends BaseModel {

    /**
     * Set by the fetch's error handler and read by the deferred fallback in loadFollowGroups; it
     * stays null if no fetch has failed.
     */
    private Throwable lastError;

    public Observable<List<FollowGroup>> loadFollowGroups() {
        if (AccountHelper.hasLoginSession()) {
            Observable<List<FollowGroup>> cached = loadCachedGroups();
            Observable<List<FollowGroup>> fetched = fetchAndCacheGroups();
            // lastError is read only once both sources have completed empty, so it holds the error
            // of the fetch built on the line above.
            return Observable.concat(cached, fetched).switchIfEmpty(Observable.defer(new Func0<Observable<List<FollowGroup>>>() {
                @Override
                public Observable<List<FollowGroup>> call() {
                    // The map only changes the element type so the error fits List<FollowGroup>;
                    // an error stream emits no items, so the null is never returned.
                    return Observable.error(lastError).map(new Func1<Object, List<FollowGroup>>() {
                        @Override
                        public List<FollowGroup> call(Object o) {
                            return null;
                        }
                    });
                }
            }));
        }
        return defaultGroups();
    }

    public Observable<List<FollowGroup>> fetchAndCacheGroups() {
        // observeOn moves the cache write and downstream delivery to the main thread. An empty
        // list is still emitted but not cached, so the previously saved list stays in preferences.
        return SecurityApiClient.getInstance().getFollowGroups().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<List<FollowGroup>>() {
            @Override
            public void call(List<FollowGroup> groups) {
                if (ListUtils.isNotEmpty(groups)) {
                    String json = JsonUtils.toJson(groups);
                    UserPrefs.putUserString(SelfStockConverter.buildSessionSign(), json);
                }
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<FollowGroup>>>() {
            @Override
            public Observable<? extends List<FollowGroup>> call(Throwable throwable) {
                // The error is stored for the fallback of loadFollowGroups and the stream then ends
                // without emitting.
                lastError = throwable;
                return Observable.empty();
            }
        });
    }

    public Observable<List<FollowGroup>> loadCachedGroups() {
        // The preference is read when this method is called, not when the stream is subscribed, so
        // a stream built earlier carries the value from that moment.
        final String json = UserPrefs.getUserString(SelfStockConverter.buildSessionSign());
        return Observable.just(json)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String json) {
                        // A missing or empty string drops the value and the stream completes
                        // without items.
                        return !TextUtils.isEmpty(json);
                    }
                })
                .map(new Func1<String, List<FollowGroup>>() {
                    @Override
                    public List<FollowGroup> call(String json) {
                        return JsonUtils.fromJson(json, ArrayList.class, FollowGroup.class);
                    }
                })
                .filter(new Func1<List<FollowGroup>, Boolean>() {
                    @Override
                    public Boolean call(List<FollowGroup> groups) {
                        // A list that parses to nothing is also dropped, so in loadFollowGroups an
                        // empty cache falls through to the fetched data.
                        return ListUtils.isNotEmpty(groups);
                    }
                });
    }

    public Observable<List<FollowGroup>> defaultGroups() {
        // Built fresh on each call, so a caller may modify the returned list without affecting
        // later calls.
        List<FollowGroup> groups = new ArrayList<>();
        FollowGroup groupAll = new FollowGroup();
        groupAll.setGroup_name(ResourceUtil.getString(R.string.follow_group_all));
        groupAll.setFlag(1);
        groupAll.setGroup_id(-100);
        groupAll.setGroupType(1);
        groups.add(groupAll);
        FollowGroup groupHK = new FollowGroup();
        groupHK.setGroup_name(ResourceUtil.getString(R.string.follow_group_hk));
        groupHK.setFlag(1);
        groupHK.setGroup_id(-200);
        groupHK.setGroupType(2);
        groups.add(groupHK);
        FollowGroup groupUS = new FollowGroup();
        groupUS.setGroup_name(ResourceUtil.getString(R.string.follow_group_us));
        groupUS.setFlag(1);
        groupUS.setGroup_id(-300);
        groupUS.setGroupType(3);
        groups.add(groupUS);
        return Observable.just(groups);
    }
}
