/*
 * Fetches the insurance policy list from the API service and turns the response body into a plain
 * list of policies. An empty list is emitted in place of a null body or an empty list field.
 */
package com.solvotia.wt.insurance.model;

import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.insurance.model.bean.PolicyBean;
import com.solvotia.wt.insurance.model.bean.PolicyBody;
import com.qiniu.chart.model.BaseModel;
import com.solvotia.wt.main.util.RxUtil;
import com.garrevio.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PolicyModel extends BaseModel {
    public Observable<List<PolicyBean>> getPolicies(){
        // The API transformer is applied before map, so map receives what that transformer passes
        // on.
        return BariteService.getInstance().getApiService()
                .getInsurancePolicy().compose(RxUtil.applyApiTransformer())
                .map(new Func1<PolicyBody,List<PolicyBean>>(){
                    @Override
                    public List<PolicyBean> call(PolicyBody policyBody) {
                        // Subscribers never receive null from this map: a null body or an empty
                        // list field becomes a new empty ArrayList.
                        return policyBody == null || CollectionUtils.isEmpty(policyBody.getList()) ? new ArrayList<>() : policyBody.getList();
                    }
                });
    }
}
