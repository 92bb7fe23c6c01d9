/*
 * A bottom sheet that lists currency fund entries and asset type names in two recycler lists and
 * sends taps to the matching detail screen. setFundData must be called before the views are
 * created, because initViews hands the stored lists to the adapters once and never refreshes them.
 * An item tap dismisses the sheet, starts the detail activity and posts a sticky event carrying
 * the tapped position for that activity to read. The footer buttons close the sheet, return to the
 * main screen with a PositionHolder event, or open the asset screen.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.main.event.CountHolder;
import com.solvotia.wt.main.event.PositionHolder;
import com.solvotia.wt.main.event.SizeHolder;
import com.solvotia.wt.main.view.activity.MainActivity;
import com.solvotia.wt.mine.view.activity.MineAssetActivity;
import com.solvotia.wt.position.adapter.AssetTypeNameAdapter;
import com.solvotia.wt.position.adapter.CurrencyFundAdapter;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.solvotia.wt.trade.view.activity.MyCashActivity;
import com.solvotia.wt.trade.view.activity.MyFundActivity;
import com.solvotia.wt.trade.view.activity.MyStockActivity;
import com.garrevio.common.ui.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class DialogTradeGuidePost extends BaseDialogFragment {


    @BindView(R.id.stock_type)
    RecyclerView vpStockType;
    @BindView(R.id.fund_type)
    RecyclerView vpFundType;
    @BindView(R.id.tv_cash)
    TextView tv_cash;
    @BindView(R.id.ll_cash)
    RelativeLayout ll_cash;
    private CurrencyFundAdapter stockAdapter;
    private AssetTypeNameAdapter fundAdapter;
    /**
     * Filled from the types array in setFundData, in array order, and shown by fundAdapter in the
     * fund list.
     */
    private ArrayList<String> fundTypeNames;
    /**
     * This is the caller's own list, so the removal in setFundData also changes the list the
     * caller holds.
     */
    private ArrayList<AssetBean.CurrencyFundInfosBean>currencyFundInfos;

    /**
     * A null list or array, or an entry whose money type is null, throws NullPointerException
     * here, because equals is called on each getMoneyType result.
     */
    public void setFundData(ArrayList<AssetBean.CurrencyFundInfosBean>currencyFundInfos, String[] types, boolean isQueryFinanceFund){
        // drop the last entry whose money type is "0"
        int index=-1;
        // For money types ["1","0","2","0"], index ends at 3 and only that entry is removed,
        // leaving ["1","0","2"]; the earlier "0" stays.
        for(int i=0;i<currencyFundInfos.size();i++){
            if(currencyFundInfos.get(i).getMoneyType().equals("0")){
                index=i;
            }
        }
        if(index!=-1){
            // index is an int, so this removes by position, not by value.
            currencyFundInfos.remove(index);
        }
        this.currencyFundInfos = currencyFundInfos;
        fundTypeNames = new ArrayList<>();
        for (int i=0;i<types.length;i++){
            fundTypeNames.add(types[i]);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL; the custom theme supplies the window's look.
        setStyle(0, R.style.BaseDialogFragment02);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is set twice: setLayout gives the full pixel width, then the attributes
            // switch to MATCH_PARENT and pin the window to the bottom edge, so the sheet spans the
            // screen along the bottom.
            dialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(wlp);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trade_guide_post_dialog;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick({R.id.iv_cancel, R.id.tv_go_to_main_trade,R.id.tv_go_to_currency_assets})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.iv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_go_to_main_trade:
                MainActivity.start(getActivity());
                // This is a plain post, not a sticky one, so only subscribers already registered
                // at this moment receive the PositionHolder carrying 303, unlike the sticky posts
                // from the item taps.
                EventBus.getDefault().post(new PositionHolder(303));
                dismiss();
                break;
            case R.id.tv_go_to_currency_assets:
                Intent intent=new Intent(getActivity(), MineAssetActivity.class);
                getActivity().startActivity(intent);
                // Unlike the other cases, this one does not dismiss after starting the activity.
                break;
        }
    }

    @Override
    protected void initViews(View mContentView, Bundle savedInstanceState) {
        LinearLayoutManager stockManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager fundManager=new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        vpStockType.setLayoutManager(stockManager);
        vpFundType.setLayoutManager(fundManager);

        stockAdapter = new CurrencyFundAdapter();
        fundAdapter=new AssetTypeNameAdapter();
        vpStockType.setAdapter(stockAdapter);
        vpFundType.setAdapter(fundAdapter);
        ll_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent =new Intent(getActivity(), MyCashActivity.class);
                getActivity().startActivity(intent);
            }
        });
        stockAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                Intent intent=new Intent(getActivity(),MyStockActivity.class);
                getActivity().startActivity(intent);
                // The sticky post keeps the last SizeHolder in the bus, so MyStockActivity can
                // still receive it when it registers after starting. position is the tapped row's
                // index in the filtered list, so the second row sends 1.
                EventBus.getDefault().postSticky(new SizeHolder(position));
            }
        });
        fundAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                Intent intent=new Intent(getActivity(),MyFundActivity.class);
                getActivity().startActivity(intent);
                // Same pattern for MyFundActivity with CountHolder; here position indexes
                // fundTypeNames, which follows the order of the types array.
                EventBus.getDefault().postSticky(new CountHolder(position));

            }
        });
        // If setFundData was never called, both lists are still null when they reach the adapters.
        stockAdapter.setNewData(currencyFundInfos);
        fundAdapter.setNewData(fundTypeNames);

    }

}
