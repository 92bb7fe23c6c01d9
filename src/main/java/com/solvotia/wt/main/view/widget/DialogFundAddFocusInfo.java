/*
 * Shows a dialog for choosing a group. A RecyclerView lists the groups returned by
 * SecurityApiClient.getSelfGroupList under a header, and a footer holds a text field for a new
 * group name plus a checkbox that mirrors whether that field has text. Typing in the footer
 * unchecks any group checked in the list. A ValueHolder event on EventBus does the reverse: it
 * stores the event's value as selectedPosition and empties the footer. The footer is added only
 * when fewer than 20 groups come back, and callers reach the list state through getAdapter.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.main.bean.SelfGroupListNoTitle;
import com.solvotia.wt.main.event.ValueHolder;
import com.solvotia.wt.main.notice.adapter.GroupSelectAdapter;
import com.garrevio.common.ui.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogFundAddFocusInfo extends BaseDialogFragment {
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    private GroupSelectAdapter adapter;
    private EditText groupNameEdit;
    private CheckBox footerCheckBox;
    /**
     * Holds the index of the checked list row, or -1 for none. The EventBus handler writes it, and
     * the footer text watcher resets it to -1 after unchecking that row.
     */
    private int selectedPosition=-1;

    public GroupSelectAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so ValueHolder events reach this
        // dialog for its whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolder value) {
        // Emptying the footer text also runs the text watcher with an empty string, which unchecks
        // the footer checkbox too.
        selectedPosition=value.getValue();
        groupNameEdit.setText("");
        footerCheckBox.setChecked(false);
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 85% of the screen width in pixels, truncated to an int, so a 1080 px
            // wide display gives a 918 px wide dialog. The height wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.tv_fund_cash_cancle, R.id.tv_fund_cash_confirm})
    public void onViewClicked(View view) {
    // On either button the listener, when set, is called before dismiss(). A null listener is allowed.
    if(view.getId()==R.id.tv_fund_cash_cancle){
        if (null != listener) {
            listener.onCancel();
        }
        dismiss();
    }else if(view.getId()==R.id.tv_fund_cash_confirm){
        if (null != listener) {
            listener.onConfirm();
        }
        dismiss();
    }
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        // Only the header is added here. The footer is added in the network callback once the
        // group count is known.
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvGroup.setLayoutManager(mLayoutManager);
        adapter=new GroupSelectAdapter(rvGroup);
        rvGroup.setAdapter(adapter);
        final View headerView = getLayoutInflater().inflate(R.layout.self_group_header_view, (ViewGroup) rvGroup.getParent(), false);
        final View footerView = getLayoutInflater().inflate(R.layout.self_group_footer_view, (ViewGroup) rvGroup.getParent(), false);
        groupNameEdit = footerView.findViewById(R.id.et_group_name);
        footerCheckBox = footerView.findViewById(R.id.footer_cb);
        // Disabled so the user cannot toggle it; its checked state is driven only by the text
        // watcher and the EventBus handler.
        footerCheckBox.setEnabled(false);
        groupNameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text unchecks the footer, and any change that leaves text checks it.
                    if (s.length()==0){
                        footerCheckBox.setChecked(false);
                    }else {
                        footerCheckBox.setChecked(true);
                        //当footer选中时，将recyclerView adapter内的group选中取消掉～～～～～～～～～～～～～～～～～～～～～～～
                        selectedPosition = adapter.getCheckedPosition();
                        if (selectedPosition != -1) {
                            // findViewByPosition returns null when that row is not laid out, for
                            // example when it is scrolled off screen. In that case no checkbox is
                            // touched, but selectedPosition is still reset.
                            View checkedRow = rvGroup.getLayoutManager().findViewByPosition(selectedPosition);
                            if (checkedRow != null) {
                                CheckBox cbGroupName = checkedRow.findViewById(R.id.cbGroupName);
                                cbGroupName.setChecked(false);
                            }
                            selectedPosition = -1;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        adapter.addHeaderView(headerView);

        // The request runs on the io scheduler and its result arrives on the Android main thread,
        // so onSuccess can update the adapter directly.
        SecurityApiClient.getInstance().getSelfGroupList("0")
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new WaitingSubscriber<SelfGroupListNoTitle>(getActivity()) {
                    @Override
                    public void onSuccess(SelfGroupListNoTitle result) {
                        adapter.setNewData(result.getResult());
                        // With 20 or more groups there is no footer, so no new group name can be
                        // entered. For example, 19 groups show the footer and 20 do not.
                        if(result.getResult().size()<20){
                        adapter.addFooterView(footerView);}
                    }
                });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fund_add_focus_dialog;
    }
}
