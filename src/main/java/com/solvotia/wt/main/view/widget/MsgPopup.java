/*
 * Shows a push message as a banner at the top of an activity, with at most one banner and one
 * auto-dismiss timer held by the single enum instance. showPopup cancels any pending timer,
 * dismisses the current banner, inflates the layout, fills in the title and body, then opens a
 * full-width PopupWindow on the activity's decor view. The close icon, a tap on the banner, a
 * swipe and a 5-second timer all end in dismissPopup. The shared fields subscription and
 * popupWindow are how one call cancels or closes what an earlier call opened.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.solvotia.wt.R;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.PushMsgBean;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.NotificationHelper;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 *  消息定制弹窗。
 *
 *  Customized pop-up view.
 *
 */
public enum MsgPopup {

    /**
     * As the only constant, this is the one holder of banner state, so a new message always
     * replaces the banner that is showing.
     */
    SINGLETON ;

    /**
     * Pending 5-second auto-dismiss from the latest showPopup call.
     */
    private Subscription subscription;
    /**
     * Banner currently on screen; set to null once dismissPopup closes it.
     */
    private PopupWindow popupWindow;


    /**
     * Closes the banner when one is showing and does nothing otherwise. Close, tap, swipe, the
     * timer and the start of showPopup all come through here.
     */
    private void dismissPopup(){

        if(popupWindow !=null && popupWindow.isShowing()){
            try{
                popupWindow.dismiss();
                popupWindow =null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void showPopup(final WeakReference<Activity> activityRef,
                          final PushMsgBean msg){

        // With no live activity there is no window to attach to, so nothing is built and the
        // earlier banner and timer are left as they are.
        if(activityRef.get() == null || activityRef.get().isFinishing()) return;

        // The old timer would close whatever banner popupWindow then holds, so cancelling it gives
        // the new banner its full 5 seconds.
        if(subscription != null && !subscription.isUnsubscribed()){
                    subscription.unsubscribe();
        }

        dismissPopup();

        // Inflated with no parent; the popup's own width and height below decide its size.
        View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.popup_msg,null);

        FrameLayout holder = (FrameLayout)ViewUtils.findView(view, R.id.fl_holder);
        ImageView iv_close = (ImageView)ViewUtils.findView(view, R.id.iv_close);
        TextView tv_title = (TextView)ViewUtils.findView(view, R.id.tv_msg_title);
        TextView tv_description = (TextView)ViewUtils.findView(view, R.id.tv_msg_content);

        // 没有有效标题时，只显示body。
        // If body has no valid title, it will only display the body.
        if(TextUtils.isEmpty(msg.getTitle())){
            // Without a title, the body goes into the title view and the description view is
            // hidden. The equal 15 dp top and bottom padding frames the single line.
            tv_description.setVisibility(View.GONE);

            tv_title.setText(msg.getBody());
            tv_title.setPadding(DensityUtils.dp2px(activityRef.get(), 20), DensityUtils.dp2px(activityRef.get(), 15), 0, DensityUtils.dp2px(activityRef.get(), 15));
        }else{
            // With a title, both views show, and the smaller 8 dp bottom padding keeps the title
            // close to the body.
            tv_description.setVisibility(View.VISIBLE);

            tv_title.setText(msg.getTitle());
            tv_description.setText(msg.getBody());
            tv_title.setPadding(DensityUtils.dp2px(activityRef.get(), 20), DensityUtils.dp2px(activityRef.get(), 15), 0, DensityUtils.dp2px(activityRef.get(), 8));
        }

        // Full width, as tall as its content, and focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Together with the empty background drawable set next, this lets touches outside the
        // banner close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(com.qiniu.format.ViewUtils.getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.MsgPopup);

        // Lets the holder be swiped away in any direction; the cast below needs the holder's
        // parent in popup_msg to be a CoordinatorLayout.
        SwipeDismissBehavior swipeDismissHandler = new SwipeDismissBehavior();
        swipeDismissHandler.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) holder.getLayoutParams();
        // A finished swipe closes the whole popup; drag state changes are ignored.
        swipeDismissHandler.setListener(new SwipeDismissBehavior.OnDismissListener() {
            @Override
            public void onDismiss(View view) {
                dismissPopup();
            }

            @Override
            public void onDragStateChanged(int i10) {

            }
        });

        params.setBehavior(swipeDismissHandler);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        // A tap first reports the click, then hands the message to AppHelper, and only then closes
        // the banner.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上报应用内的点击
                //Report click in app.
                NotificationHelper.trackPushClick(activityRef.get(), msg, "Android-应用内顶部弹框");

                AppHelper.handlePushMessage(activityRef.get(),msg);
                dismissPopup();
            }
        });

        // Anchored to the top of the activity's decor view with no offset.
        popupWindow.showAtLocation(activityRef.get().getWindow().getDecorView(), Gravity.TOP, 0, 0);

        //延迟5s后消失
        //Dismiss after 5s delay.
        subscription = Observable.just("").delay(5L,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ReportingSubscriber<String>() {
            @Override
            public void onFinish() {
                // Skips the dismiss if the activity was collected or is finishing by then.
                if(activityRef.get() == null || activityRef.get().isFinishing()) return;

                dismissPopup();
            }
        });
    }



}
