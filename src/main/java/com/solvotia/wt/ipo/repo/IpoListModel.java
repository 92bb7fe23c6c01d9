/*
 * Loads pages of intention IPOs and of current IPOs from the security API client and unwraps each
 * response to its data list. Both methods send page number and size as strings and apply RxUtil's
 * shared API transformer. They then map a null response or empty data to a new empty list.
 */
package com.solvotia.wt.ipo.repo;

import com.solvotia.wt.ipo.model.bean.IntentionIpoInfoApiBean;
import com.solvotia.wt.ipo.model.bean.IpoInfoApiBean;
import com.solvotia.wt.ipo.model.bean.IpoInfoBean;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.main.util.RxUtil;
import com.garrevio.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class IpoListModel {

    public rx.Observable<List<IntentionIpoInfoApiBean.DataBean>> getIntentionIpoList(int pageNo, int pageSize) {
        return SecurityApiClient.getInstance()
                .getService()
                .getIntentionIpoList(pageNo + "", pageSize + "")
                .compose(RxUtil.applyApiTransformer())
                .map(new rx.functions.Func1<IntentionIpoInfoApiBean, List<IntentionIpoInfoApiBean.DataBean>>() {
                    @Override
                    public List<IntentionIpoInfoApiBean.DataBean> call(IntentionIpoInfoApiBean bean) {
                        // The subscriber gets an empty list instead of a null response, so it can
                        // check the size alone.
                        if (bean == null || CollectionUtils.isEmpty(bean.getData()))
                            return new ArrayList<>();
                        return bean.getData();
                    }
                });
    }

    public rx.Observable<List<IpoInfoBean>> getIpoList(int pageNo, int pageSize) {
        return SecurityApiClient.getInstance()
                .getService()
                .getIpoList(pageNo + "", pageSize + "")
                .compose(RxUtil.applyApiTransformer())
                .map(new rx.functions.Func1<IpoInfoApiBean, List<IpoInfoBean>>() {
                    @Override
                    public List<IpoInfoBean> call(IpoInfoApiBean bean) {
                        // Same rule as the intention list: a null bean or empty data yields a new
                        // empty ArrayList.
                        if (bean == null || CollectionUtils.isEmpty(bean.getData()))
                            return new ArrayList<>();
                        return bean.getData();
                    }
                });
    }
}
