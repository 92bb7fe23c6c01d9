/*
 * Animates RecyclerView item adds, removes and changes, and adds a price flash on an item's
 * background image. Adds fade the item in and can also sweep a rise or fall background, depending
 * on a two-part string tag on the item view. Removes fade the item out. Changes swap the old view
 * for the new one at once, then flash the new item's background according to the sign of its
 * tvRealTabValue text. Each started animation is added to the matching tracking list from the base
 * class and removed in its end listener before dispatchFinishedWhenDone is called.
 */
package com.solvotia.wt.home.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.StockColors;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.animator.BaseItemAnimator;
import com.garrevio.common.utils.StringUtils;

/**
 * 自定义动画 用于闪动
 */
public class PriceFlashItemAnimator extends BaseItemAnimator {

    /**
     * Expects the item view's tag to be a String such as "red_1": the part before the underscore
     * picks the flash color and the part after it switches the flash on.
     */
    @Override
    public void animateAddImpl(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        String tag = (String) view.getTag();
        // Without a usable tag the item is set to full alpha and the add is reported as started
        // and finished at once, so nothing is left pending for it.
        if (StringUtils.isEmpty(tag) || tag.split("_").length != 2) {
            ViewCompat.setAlpha(view, 1);
            dispatchAddStarting(holder);
            dispatchAddFinished(holder);
            dispatchFinishedWhenDone();
            return;
        }
        if (!StringUtils.isEmpty(tag)) {
            String[] tagArray = tag.split("_");
            if (tagArray.length == 2) {
                int flag = 0;
                // A non-numeric second part leaves flag at 0, so "red_x" fades in without
                // flashing.
                if (NumberUtils.isNumeric(tagArray[1])) {
                    flag = Integer.parseInt(tagArray[1]);
                }
                addAnimations.add(holder);
                final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
                animation.alpha(1.0f);
                animation.setDuration(getAddDuration());
                animation.setListener(new ViewAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled fade still leaves the item fully opaque.
                        ViewCompat.setAlpha(view, 1);
                    }

                    @Override
                    public void onAnimationStart(View view) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // ViewCompat.animate can hand back the same animator for this view later,
                        // so the listener is cleared to keep it from firing for a later animation.
                        animation.setListener(null);
                        dispatchAddFinished(holder);
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                });
                animation.start();
                // Only flag 1 flashes: "red_1" uses the rise background, and any other first part,
                // such as "green_1", uses the fall background.
                if (flag == 1) {
                    // The cast requires the holder to be a BaseViewHolder; the flash is skipped if
                    // the layout has no ivBackground.
                    ImageView ivBackground = (ImageView) ((BaseViewHolder) holder).getView(R.id.ivBackground);
                    if (ivBackground != null) {
                        if ("red".equals(tagArray[0])) {
                            ivBackground.setImageResource(StockColors.getRiseBackground());
                        } else {
                            ivBackground.setImageResource(StockColors.getFallBackground());
                        }
                        // The flash fades the background from 1 to 0 while stretching it
                        // horizontally to five times its width, both over 400 ms, separate from
                        // the add duration.
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(ivBackground, "alpha", 1.0f, 0.0f);
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivBackground, "scaleX", 1.0f, 5.0f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(alpha, scaleX);
                        animatorSet.setDuration(400).start();
                    }
                }
            }
        }
    }

    /**
     * Fades the item to alpha 0 over the remove duration.
     */
    @Override
    public void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        removeAnimations.add(holder);
        animation.setDuration(getRemoveDuration());
        animation.alpha(0);
        animation.setListener(new ViewAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(View view) {
                animation.setListener(null);
                // Alpha is restored to 1 after the fade because the holder's view may be shown
                // again later, and left at 0 it would appear blank.
                ViewCompat.setAlpha(view, 1);
                dispatchRemoveFinished(holder);
                removeAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    /**
     * The old and new views each get a zero-duration animation, so the swap is immediate rather
     * than a crossfade; a null side is skipped.
     */
    @Override
    public void animateChangeImpl(BaseItemAnimator.ChangeInfo changeInfo) {
        final RecyclerView.ViewHolder holder = changeInfo.oldHolder;
        final View oldItem = null == holder ? null : holder.itemView;
        final RecyclerView.ViewHolder newHolder = changeInfo.newHolder;
        final View newItem = null == newHolder ? null : newHolder.itemView;
        if (null != oldItem) {
            final ViewPropertyAnimatorCompat oldViewAnimation = ViewCompat.animate(oldItem);
            oldViewAnimation.setDuration(0);
            changeAnimations.add(changeInfo.oldHolder);
            // The old view jumps by the layout offset and becomes transparent; for example, fromY
            // 100 and toY 40 give translationY -60.
            oldViewAnimation.translationX(changeInfo.toX - changeInfo.fromX);
            oldViewAnimation.translationY(changeInfo.toY - changeInfo.fromY);
            oldViewAnimation.alpha(0);
            oldViewAnimation.setListener(new ViewAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(View view) {
                    dispatchChangeStarting(changeInfo.oldHolder, true);
                }

                @Override
                public void onAnimationEnd(View view) {
                    oldViewAnimation.setListener(null);
                    // Translation and alpha are reset so the old holder's view is left in a
                    // neutral state if it is reused.
                    ViewCompat.setAlpha(view, 1);
                    ViewCompat.setTranslationX(view, 0);
                    ViewCompat.setTranslationY(view, 0);
                    dispatchChangeFinished(changeInfo.oldHolder, true);
                    changeAnimations.remove(changeInfo.oldHolder);
                    dispatchFinishedWhenDone();
                }
            }).start();
        }
        if (null != newItem) {
            final ViewPropertyAnimatorCompat newViewAnimation = ViewCompat.animate(newItem);
            changeAnimations.add(changeInfo.newHolder);
            // The new view is placed at its own layout position, fully opaque.
            newViewAnimation.translationX(0);
            newViewAnimation.translationY(0);
            newViewAnimation.setDuration(0);
            newViewAnimation.alpha(1);
            newViewAnimation.setListener(new ViewAnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(View view) {
                    dispatchChangeStarting(changeInfo.newHolder, false);
                }

                @Override
                public void onAnimationEnd(View view) {
                    newViewAnimation.setListener(null);
                    ViewCompat.setAlpha(newItem, 1);
                    ViewCompat.setTranslationX(newItem, 0);
                    ViewCompat.setTranslationY(newItem, 0);
                    dispatchChangeFinished(changeInfo.newHolder, false);
                    changeAnimations.remove(changeInfo.newHolder);
                    dispatchFinishedWhenDone();
                }
            }).start();
            // The cast requires the new holder to be a BaseViewHolder.
            BaseViewHolder itemHolder = (BaseViewHolder) newHolder;
            //数据更新了 背景闪动
            ImageView ivBackground = (ImageView) itemHolder.getView(R.id.ivBackground);
            TextView tvRealTabValue = (TextView) itemHolder.getView(R.id.tvRealTabValue);
            // No flash happens unless the layout has both ivBackground and tvRealTabValue.
            if (null != ivBackground && null != tvRealTabValue) {
                String realTabValue = StringUtils.clean(tvRealTabValue.getText().toString());
                // The sign of the displayed change picks the flash: "+0.25" uses the rise
                // background and color, "-1.30" uses the fall ones, and "+0", "0.00" or empty text
                // fall through to the return without a flash.
                if (realTabValue.startsWith("+") && !"+0".equals(realTabValue)) {
                    ivBackground.setImageResource(StockColors.getRiseBackground());
                    ivBackground.setColorFilter(StockColors.getRiseColor());

                } else if (realTabValue.startsWith("-") && !"+0".equals(realTabValue)) {
                    ivBackground.setImageResource(StockColors.getFallBackground());
                    ivBackground.setColorFilter(StockColors.getFallColor());

                } else {
                    // Returning here only skips the flash, since both change animations above have
                    // already been started.
                    return;
                }
                // The flash stretches the background horizontally from 1 to 5 times its width
                // while fading it out, over 300 ms.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivBackground, "scaleX", 1.0f, 5.0f);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(ivBackground, "alpha", 1.0f, 0.0f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(alpha, scaleX);
                animatorSet.setDuration(300).start();
            }
        }
    }
}
