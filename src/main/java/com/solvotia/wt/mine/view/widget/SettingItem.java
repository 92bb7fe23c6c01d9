/*
 * A settings row that inflates widget_setting_item into itself, binds its title, description and
 * divider with ButterKnife, then fills them from layout attributes. The public methods let callers
 * change the divider, the title typeface and the description text or colour afterwards.
 */
package com.solvotia.wt.mine.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import skin.support.constraint.SkinCompatConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.ResourceUtil;

public class SettingItem extends SkinCompatConstraintLayout {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.vDivider)
    View vDivider;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    /**
     * Inflating and binding must come before reading attributes, because the attribute values are
     * written straight into the bound views.
     */
    private void initAttributes(AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_setting_item, this);
        ButterKnife.bind(this, view);

        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.SettingItem);
        // Indices 0 to 2 are positions in the SettingItem styleable array: 2 is the title, 1 the
        // icon and 0 the divider flag.
        String title = typedArray.getString(2);
        int iconResId = typedArray.getResourceId(1, 0);
        // A resource id of 0 means no icon was given, so the title gets no left drawable.
        if (iconResId != 0) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(iconResId), null, null, null);
        }
        tvTitle.setText(title);
        // The divider flag defaults to false, so a row without it has its divider hidden.
        setDividerVisible(typedArray.getBoolean(0, false));
        typedArray.recycle();
    }

    /**
     * 设置分割线是否显示
     *
     * @param visible
     */
    public void setDividerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden divider takes no layout space.
        vDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 恢复标题字体样式
     */
    public void resetTitleStyle() {
        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        tvTitle.setTypeface(typeface);
    }

    public void setDesc(CharSequence text) {
        tvDesc.setText(text);
    }

    /**
     * 动态设置文本颜色
     *
     * @param color
     */
    public void setDescColor(int color) {
        tvDesc.setTextColor(color);
    }
}
