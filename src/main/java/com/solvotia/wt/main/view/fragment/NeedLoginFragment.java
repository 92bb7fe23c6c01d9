/*
 * Shows a placeholder asking the user to log in, with a button that opens LoginActivity.
 * initLayout binds the views, picks the background colour from supportChangeSkin, and shows either
 * the default login tip or a message passed in through newInstanceWithMsg. The binding made there
 * is released in onDestroyView.
 */
package com.solvotia.wt.main.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.widget.StateButton;
import com.solvotia.wt.mine.view.activity.LoginActivity;
import com.garrevio.common.baseclass.BasePresenter;

public class NeedLoginFragment extends BaseStateFragment {

    @BindView(R.id.clRoot)
    ConstraintLayout clRoot;

    @BindView(R.id.btn_action)
    StateButton mBtnAction;

    @BindView(R.id.tv_icon_msg)
    TextView mTvIconMsg;

    /**
     * Assigned in initLayout and used in onDestroyView, so initLayout must have run first or
     * unbind hits null.
     */
    Unbinder unbinder;

    public static NeedLoginFragment newInstance() {
        return new NeedLoginFragment();
    }

    /**
     * The message goes into the arguments bundle so it survives the fragment being recreated by
     * the system.
     */
    public static NeedLoginFragment newInstanceWithMsg(String msg) {
        NeedLoginFragment fragment = new NeedLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_KEY_MSG", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        unbinder = ButterKnife.bind(this, rootView);
        // supportChangeSkin returns true in this class, so the light background is used only if a
        // subclass overrides it.
        clRoot.setBackgroundResource(supportChangeSkin() ? R.color.ui_bg_content : R.color.light_bg_content);
        mBtnAction.setVisibility(View.VISIBLE);
        mBtnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.startActivity(getContext());
            }
        });

        // Only the top drawable is set, which places the icon above the text.
        mTvIconMsg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_need_login, 0, 0);
        String msg = getString(R.string.tip_need_login);
        if (getArguments() != null) {
            // A missing key or a null message keeps the default tip as the text.
            msg = getArguments().getString("EXTRA_KEY_MSG", msg);
        }
        mTvIconMsg.setText(msg);
        mTvIconMsg.setTextColor(StockColors.resolveColor(R.color.ui_text_4));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter backs this screen.
        return null;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_state;
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }

}
