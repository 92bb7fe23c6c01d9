/*
 * A step row inflated from widget_user_state02 into a SkinCompatConstraintLayout and recoloured by
 * setSate. Each handled state writes the first three buttons, their labels and the first two
 * lines, so only the last value passed matters. The fourth step and the third line are never
 * touched here. Unlike UserStateWidget, the first step is recoloured too, and several values share
 * one look.
 */
package com.solvotia.wt.mine.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.StateButton;

import skin.support.content.res.SkinCompatResources;
import skin.support.constraint.SkinCompatConstraintLayout;

public class UserStateWidget02 extends SkinCompatConstraintLayout {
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

    public UserStateWidget02(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }


    private void bindViews() {
        // Attaching to this as the parent puts the layout's views under this widget, which
        // ButterKnife.bind then searches.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_user_state02, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Highlighted parts use ui_primary for buttons, labels and lines. Muted parts use color_zjf_06
     * for buttons, ui_text_3 for labels and color_zjf_05 for lines.
     */
    public void setSate(int sate) {
        switch (sate) {
            // State 5: all three steps and both lines are muted, the first step included.
            case 5:
                btnFirst.stateHelper.setColorRes(R.color.color_zjf_06);
                tvStateFirst.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_text_3));
                btnTwo.stateHelper.setColorRes(R.color.color_zjf_06);
                tvStateSecond.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_text_3));
                vLineFirst.setBackgroundResource(R.color.color_zjf_05);
                btnThree.stateHelper.setColorRes(R.color.color_zjf_06);
                tvStateThird.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_text_3));
                vLineSecond.setBackgroundResource(R.color.color_zjf_05);
                break;
            // States 1, 2 and 3 fall through to one branch, where only the first step is
            // highlighted; setSate(2) and setSate(3) look the same.
            case 1:
            case 2:
            case 3:
                btnFirst.stateHelper.setColorRes(R.color.ui_primary);
                tvStateFirst.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_primary));
                btnTwo.stateHelper.setColorRes(R.color.color_zjf_06);
                tvStateSecond.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_text_3));
                vLineFirst.setBackgroundResource(R.color.color_zjf_05);
                btnThree.stateHelper.setColorRes(R.color.color_zjf_06);
                tvStateThird.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_text_3));
                vLineSecond.setBackgroundResource(R.color.color_zjf_05);
                break;
            // State 4: the first and second steps and the line between them are highlighted, and
            // the third step stays muted.
            case 4:
                btnFirst.stateHelper.setColorRes(R.color.ui_primary);
                tvStateFirst.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_primary));
                btnTwo.stateHelper.setColorRes(R.color.ui_primary);
                tvStateSecond.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_primary));
                vLineFirst.setBackgroundResource(R.color.ui_primary);
                btnThree.stateHelper.setColorRes(R.color.color_zjf_06);
                tvStateThird.setTextColor(SkinCompatResources.getColor(getContext(), R.color.ui_text_3));
                vLineSecond.setBackgroundResource(R.color.color_zjf_05);
                break;
            // Values outside 1 to 5 change nothing and leave the previous colours in place.
            default:
                break;
        }
    }

}
