/*
 * A row of step markers, labels and connecting lines inflated from widget_user_state, with colours
 * switched by setSate. Only the second and third buttons, their labels and the first two lines are
 * ever recoloured; the other bound views keep their layout colours. Each handled state writes all
 * six of these views, so the result depends only on the last value passed, not on earlier calls.
 */
package com.solvotia.wt.mine.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.StateButton;

import skin.support.content.res.SkinCompatResources;

public class UserStateWidget extends ConstraintLayout {
    @BindView(R.id.tv_state_first)
    TextView tvStateFirst;
    @BindView(R.id.tv_state_second)
    TextView tvStateSecond;
    @BindView(R.id.tv_state_third)
    TextView tvStateThird;
    @BindView(R.id.tv_state_four)
    TextView tvStateFour;
    @BindView(R.id.btn_first)
    StateButton btnFirst;
    @BindView(R.id.btn_first_center)
    StateButton btnFirstCenter;
    @BindView(R.id.btn_two)
    StateButton btnTwo;
    @BindView(R.id.btn_second_center)
    StateButton btnSecondCenter;
    @BindView(R.id.btn_three)
    StateButton btnThree;
    @BindView(R.id.btn_third_center)
    StateButton btnThirdCenter;
    @BindView(R.id.btn_four)
    StateButton btnFour;
    @BindView(R.id.btn_four_center)
    StateButton btnFourCenter;
    @BindView(R.id.v_line_first)
    View vLineFirst;
    @BindView(R.id.v_line_second)
    View vLineSecond;
    @BindView(R.id.v_line_third)
    View vLineThird;

    public UserStateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }


    private void bindViews() {
        // Inflating with this as the parent attaches the layout as children, so ButterKnife can
        // find every bound id under it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_user_state, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Button colours are set through stateHelper by resource id and lines through
     * setBackgroundResource, while label colours are first resolved with
     * SkinCompatResources.getColor.
     */
    public void setSate(int sate) {
        switch (sate) {
            // State 1: both the second and third steps, and the lines before them, get ui_text_4,
            // and their labels get ui_text_2.
            case 1:
                btnTwo.stateHelper.setColorRes(R.color.ui_text_4);
                tvStateSecond.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_text_2));
                vLineFirst.setBackgroundResource(R.color.ui_text_4);
                btnThree.stateHelper.setColorRes(R.color.ui_text_4);
                tvStateThird.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_text_2));
                vLineSecond.setBackgroundResource(R.color.ui_text_4);
                break;
            // State 2: the second step and the first line turn ui_primary, and the third step
            // stays as in state 1.
            case 2:
                btnTwo.stateHelper.setColorRes(R.color.ui_primary);
                tvStateSecond.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_primary));
                vLineFirst.setBackgroundResource(R.color.ui_primary);
                btnThree.stateHelper.setColorRes(R.color.ui_text_4);
                tvStateThird.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_text_2));
                vLineSecond.setBackgroundResource(R.color.ui_text_4);
                break;
            // State 3: the second and third steps and both lines turn ui_primary.
            case 3:
                btnTwo.stateHelper.setColorRes(R.color.ui_primary);
                tvStateSecond.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_primary));
                vLineFirst.setBackgroundResource(R.color.ui_primary);
                btnThree.stateHelper.setColorRes(R.color.ui_primary);
                tvStateThird.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_primary));
                vLineSecond.setBackgroundResource(R.color.ui_primary);
                break;
            // Any other value leaves every view as it was; setSate(0) after setSate(3) keeps the
            // state 3 colours.
            default:
                break;
        }
    }

}
