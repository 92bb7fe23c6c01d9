/*
 * Lists message categories with their unread counts. initLayout sets up the list and the loading
 * state. onLoadData and every onRestart ask MessageTypePresenter for the categories, and the
 * presenter answers through onMsgTypeListSuccess, onMsgTypeListEmpty or onMsgTypeError, each
 * setting the page state. Tapping a row opens the trade message list for type 4, or the general
 * list for any other type, passing the type as text.
 */
package com.solvotia.wt.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.util.UnreadMessageHelper;
import com.solvotia.wt.mine.model.bean.MsgTypeBean;
import com.solvotia.wt.mine.presenter.MessageTypePresenter;
import com.solvotia.wt.mine.view.MsgTypeView;
import com.solvotia.wt.mine.view.adapter.MsgTypeAdapter;
import com.garrevio.common.ui.stateview.IStateView;

import java.util.List;

/**
 * 消息中心：按类型列出消息及未读数，点开进入该类型的消息列表。
 */
public class MsgTypeListActivity extends BaseActivity<MessageTypePresenter> implements MsgTypeView {

    private MsgTypeAdapter adapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MsgTypeListActivity.class));
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_msg_type_list;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        appNavBar.setTitle(getString(R.string.msg_center_title));
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_msg_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgTypeAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // getItem gives null for a position outside the data, so both branches check bean
                // first.
                MsgTypeBean bean = adapter.getItem(position);
                // Trade messages (type 4) have their own list, as a trade push opens it.
                if (bean != null && bean.getMsgType() == 4) {
                    TradeMsgListActivity.startActivity(MsgTypeListActivity.this);
                } else if (bean != null) {
                    // The type goes as text; for example, type 2 is passed as "2".
                    MsgListActivity.startActivity(MsgTypeListActivity.this, String.valueOf(bean.getMsgType()));
                }
            }
        });
        setState(IStateView.ViewState.LOADING);
    }

    @Override
    public void onLoadData() {
        presenter.loadMessageTypes(this);
    }

    /**
     * Back from a message list: the unread counts are loaded again, the types' and the total.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only on coming back to this page, not on first start, so it does not
        // repeat the first onLoadData request.
        presenter.loadMessageTypes(this);
        // The overall unread count is refreshed too, since reading a list may have lowered it.
        UnreadMessageHelper.refreshUnreadCount(this);
    }

    @Override
    public void onMsgTypeListSuccess(List<MsgTypeBean> beans) {
        adapter.setNewData(beans);
        // The list is filled before the state switches to SUCCESS.
        setState(IStateView.ViewState.SUCCESS);
    }

    @Override
    public void onMsgTypeError(Throwable t) {
        // The list keeps whatever data it had; only the state view changes.
        setState(IStateView.ViewState.ERROR);
    }

    @Override
    public void onMsgTypeListEmpty() {
        setState(IStateView.ViewState.EMPTY);
    }
}
