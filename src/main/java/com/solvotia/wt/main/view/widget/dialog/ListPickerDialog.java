/*
 * A bottom action sheet that lists strings as tappable rows. It is built the same way as
 * BasePopupDialog but stands alone: it adds an overlay to the activity's content view and animates
 * it in and out. Rows are rebuilt from items by populateButtons; rows at or after
 * disabledFromIndex are greyed and get no click listener. Tapping an enabled row dismisses the
 * sheet, reports its index to the listener and highlights it, while the cancel row only dismisses.
 * selectItem highlights rows by text, and setCancelable decides whether a tap outside the rows
 * closes the sheet.
 */
package com.solvotia.wt.main.view.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.StockColors;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.StringUtils;
import skin.support.content.res.SkinCompatResources;

import java.util.Arrays;
import java.util.List;

public class ListPickerDialog {

    /**
     * dialog is the ListPickerDialog itself and index is the tapped row's position; the cancel row
     * never reaches this callback.
     */
    public interface OnItemSelectListener {
        void onItemSelected(Object dialog, int index);
    }

    private OnItemSelectListener        itemListener;
    private Window                      window;
    private List<String>                items;
    private boolean                     dismissing;//是否正在关闭(关闭动画显示阶段)
    private ViewGroup                   parentView;//内容区父布局（dialog的直接父布局）
    private ViewGroup                   rootView;//源头布局
    private Activity                    activity;

    private int                         gravity = Gravity.CENTER;//内容的重心位置
    //内容区
    private ViewGroup                   contentContainer;
    //内容区布局参数
    private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    //选项按钮容器
    private LinearLayout                buttonContainer;
    private Animation                   enterAnimation;//进入的动画
    private Animation                   exitAnimation;//退出的动画

    private boolean                     highlightEnabled = true;//是否高亮
    /**
     * -1 leaves every row enabled; any other value disables that index and each one after it.
     */
    private int                         disabledFromIndex = -1;//默认的不可用下标
    private boolean                     cancelable = true;//点空白区域是否关闭

    /**
     * Items are stored before the activity check, so a null activity keeps the list but builds no
     * views.
     */
    public ListPickerDialog(String[] items, Activity activity, OnItemSelectListener itemListener) {
        this.itemListener = itemListener;
        setItems(items);
        if (null == activity) {
            return;
        }
        this.activity = activity;
        window = activity.getWindow();
        //布局
        initViews();
        //动画
        initAnimations();
    }

    /**
     * Without an activity there are no rows to colour, so this returns early.
     */
    public void selectItem(String item) {
        if (null == activity) {
            return;
        }
        highlightMatchingItem(items, item);
    }

    /**
     * false keeps the picker open on a tap outside its rows; the cancel row still closes it.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 设置高亮
     * */
    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    /**
     * 设置不可用开始的下标
     * */
    public void setDisabledFromIndex(int startIndex) {
        this.disabledFromIndex = startIndex;
        // Rebuilds every row at once, which also drops any earlier highlight until highlightItem
        // runs again.
        populateButtons();
    }

    private void highlightMatchingItem(List<String> items, String item) {
        if (StringUtils.isBlank(item) || !ListUtils.isNotEmpty(items)) {
            return;
        }
        // Highlights each match in turn; since highlightItem recolours all rows, only the last
        // match stays highlighted. For items A, B, A and item A, rows 0 then 2 are highlighted,
        // leaving row 2 marked.
        for (int i = 0; i < items.size(); i++) {
            if (item.equals(items.get(i))) {
                highlightItem(i);
            }
        }
    }

    /**
     * 布局
     * */
    protected void initViews() {
        //布局
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.selector_alertview,
                parentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content), false);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        //点空白区域时关闭
        FrameLayout outmostContainer = (FrameLayout) rootView.findViewById(R.id.outmost_container);
        outmostContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With cancelable false the outside tap is ignored, but the cancel row still calls
                // dismiss directly.
                if (cancelable && isShowing()) {
                    dismiss();
                }
            }
        });
        //内容区重力
        layoutParams.gravity = Gravity.BOTTOM;
        contentContainer.setLayoutParams(layoutParams);
        // Must be set before initAnimations, which the constructor calls after this method, so the
        // bottom animation pair is loaded.
        gravity = Gravity.BOTTOM;
        //内容部分
        buildLayout();
    }

    /**
     * 加载进入动画
     * */
    private Animation createEnterAnimation() {
        int res = AnimationUtil.resolveAnimation(gravity, true);
        return AnimationUtils.loadAnimation(activity, res);
    }

    /**
     * 加载退出动画
     * */
    private Animation createExitAnimation() {
        int res = AnimationUtil.resolveAnimation(gravity, false);
        return AnimationUtils.loadAnimation(activity, res);
    }

    /**
     * 初始化进入&退出动画
     * */
    private void initAnimations() {
        enterAnimation = createEnterAnimation();
        exitAnimation = createExitAnimation();
    }

    /**
     * 添加dialog，执行进入动画
     * */
    private void addAndShow(View parentView) {
        // The parameter shadows the field, so this.parentView is the content host and parentView
        // is the overlay being added.
        this.parentView.addView(parentView);
        contentContainer.startAnimation(enterAnimation);
    }

    /**
     * 移除dialog
     */
    public void dismiss() {
        // While the exit animation runs, further calls return, keeping one listener and one
        // removal.
        if(dismissing) return;
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so it runs after the animation callback; dismissing clears
                // only once the overlay is detached.
                parentView.post(new Runnable() {
                    @Override
                    public void run() {
                        parentView.removeView(rootView);
                        dismissing = false;
                    }
                });
            }
        });
        contentContainer.startAnimation(exitAnimation);
        dismissing = true;
    }

    /**
     * Dialog是否正在显示
     * */
    public boolean       isShowing() {
        // Looks up outmost_container under the content host, which finds it only while rootView is
        // attached.
        return null != parentView.findViewById(R.id.outmost_container);
    }

    /**
     * 显示Dialog
     * */
    public void          show() {
        if (isShowing()) {
            return;
        }
        addAndShow(rootView);
    }

    /**
     * 初始化内容布局
     * */
    private void buildLayout() {
        //加载view
        LayoutInflater.from(activity).inflate(R.layout.selector_alertview_actionsheet, contentContainer);
        //加载内容
        initButtons();
        //取消事件
        bindCancelButton();
    }

    /**
     * 渲染内容
     * */
    private void initButtons(){
        // Found inside the action-sheet layout that buildLayout inflated into contentContainer
        // just before this call.
        buttonContainer = (LinearLayout) contentContainer.findViewById(R.id.llContainer);
        populateButtons();
    }

    private void populateButtons() {
        // With no items the container keeps whatever it already holds.
        if (!CollectionUtils.isEmpty(items)) {
            // Clearing first lets setDisabledFromIndex call this again without duplicating rows.
            buttonContainer.removeAllViews();
            buttonContainer.setVisibility(View.VISIBLE);
            for(int i = 0; i< items.size(); i++){
                View itemView = LayoutInflater.from(activity).inflate(R.layout.selector_item_alertbutton, null);
                TextView text = (TextView) itemView.findViewById(R.id.tvAlert);
                View line = itemView.findViewById(R.id.vLine);
                text.setText(items.get(i));
                //设置不可用
                if (disabledFromIndex != -1 && i >= disabledFromIndex) {
                    // For four items and disabledFromIndex 2, rows 0 and 1 get listeners while
                    // rows 2 and 3 are coloured as disabled and ignore taps.
                    text.setTextColor(StockColors.resolveColor(R.color.light_text_5));
                    text.setBackgroundColor(StockColors.resolveColor(R.color.light_bg_content_pressed));
                    itemView.setOnClickListener(null);
                } else {
                    text.setTextColor(SkinCompatResources.getColor(activity, R.color.ui_text_1));
                    text.setBackgroundResource(R.color.ui_bg_content);
                    itemView.setOnClickListener(new ItemClickListener(i));
                }
                buttonContainer.addView(itemView);
                // Dividers go under every row but the last: three items show lines on rows 0 and
                // 1.
                if (i < items.size() - 1) {
                    line.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 绑定事件
     * */
    private void bindCancelButton(){
        TextView cancelText = (TextView) contentContainer.findViewById(R.id.tvAlertCancel);
        // Index -1 makes the click only dismiss, skipping the listener and the highlight.
        ItemClickListener listener = new ItemClickListener(-1);
        cancelText.setOnClickListener(listener);
    }

    /**
     * 监听器
     * */
    private class ItemClickListener implements View.OnClickListener {
        private int index;

        private ItemClickListener(int index){
            this.index=index;
        }

        @Override
        public void onClick(View v) {
            // Dismiss starts first, so the callback and the highlight run while the exit animation
            // plays; the highlight is still there at the next show.
            dismiss();
            if(index >= 0){
                if(itemListener!=null) itemListener.onItemSelected(ListPickerDialog.this,index);
                highlightItem(index);
            }
        }
    }

    protected void setItems(String[] items) {
        if(items!=null){
            // Arrays.asList wraps the caller's array, so later writes to that array change the
            // list; a null array leaves the current list as it was.
            this.items= Arrays.asList(items);
        }
    }

    private void highlightItem(int position) {
        // With highlighting off, a selection leaves row colours unchanged.
        if (!highlightEnabled) {
            return;
        }
        if (null == buttonContainer) {
            return;
        }
        for(int i = 0; i< buttonContainer.getChildCount(); i++){
            // Assumes each row's root view is a LinearLayout holding a tvAlert text.
            TextView text = (TextView)((LinearLayout) buttonContainer.getChildAt(i)).findViewById(R.id.tvAlert);
            if(i==position){
                text.setTextColor(StockColors.resolveColor(R.color.ui_primary));
            }else{
                // Other rows fall back to their enabled or disabled colour. With disabledFromIndex
                // 2 and position 0, row 0 takes the primary colour, row 1 the normal text colour
                // and rows 2 onward the disabled one. A position outside the rows, such as -1,
                // resets them all.
                text.setTextColor(SkinCompatResources.getColor(activity,
                        disabledFromIndex == -1 || i < disabledFromIndex ? R.color.ui_text_1 : R.color.light_text_5));
            }
        }
    }
}
