/*
 * Shows a popup by adding an inflated overlay to the activity's content view instead of opening a
 * window. The constructor builds the overlay, pins the content area to the bottom, and lets a
 * subclass fill it through onInflateContent. Only after that does it load the enter and exit
 * animations for that gravity. show adds the overlay and plays the enter animation; dismiss plays
 * the exit animation and then removes the overlay, with the dismissing flag blocking repeat calls
 * meanwhile. Whether it is showing is read from the view tree, not from a field.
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

import com.solvotia.wt.R;

public abstract class BasePopupDialog {
	private boolean             dismissing;//是否正在关闭(关闭动画显示阶段)
	private ViewGroup           contentHost;//内容区父布局（dialog的直接父布局）
	private ViewGroup           rootView;//源头布局
	public Activity             activity;
	private Window              window;

	private Animation           enterAnimation;//进入的动画
	private Animation           exitAnimation;//退出的动画

	private int                 gravity = Gravity.CENTER;//内容的重心位置
	//内容区
	private ViewGroup           contentContainer;
	//内容区布局参数
	private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	/**
	 * With a null activity nothing is built, so every view and animation field stays null.
	 */
	public BasePopupDialog(Activity activity) {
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
	 * 布局
	 * */
	protected void initViews() {
		//布局
		rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.selector_alertview,
				contentHost = (ViewGroup) window.getDecorView().findViewById(android.R.id.content), false);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
		//点空白区域时关闭
		FrameLayout outmostContainer = (FrameLayout) rootView.findViewById(R.id.outmost_container);
		outmostContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
			}
		});
		//内容区重力
		layoutParams.gravity = Gravity.BOTTOM;
		contentContainer.setLayoutParams(layoutParams);
		// Set before initAnimations runs in the constructor, so both animations resolve to the
		// BOTTOM pair.
		gravity = Gravity.BOTTOM;
		//内容部分子类实现
		onInflateContent(contentContainer);
	}

	/**
	 * Runs inside the base constructor, before any subclass constructor body or subclass field
	 * initializer.
	 */
	protected void onInflateContent(ViewGroup parent){

	}

	/**
	 * 加载进入动画
	 * */
	private Animation loadEnterAnimation() {
		int res = AnimationUtil.resolveAnimation(gravity, true);
		return AnimationUtils.loadAnimation(activity, res);
	}

	/**
	 * 加载退出动画
	 * */
	private Animation loadExitAnimation() {
		int res = AnimationUtil.resolveAnimation(gravity, false);
		return AnimationUtils.loadAnimation(activity, res);
	}

	/**
	 * 初始化进入&退出动画
	 * */
	private void initAnimations() {
		enterAnimation = loadEnterAnimation();
		exitAnimation = loadExitAnimation();
	}

	/**
	 * 添加dialog，执行进入动画
	 * */
	private void addAndShow(View parentView) {
		contentHost.addView(parentView);
		contentContainer.startAnimation(enterAnimation);
	}

	/**
	 * 移除dialog
	 */
	public void dismiss() {
		// Calls made while the exit animation is still running return here, so the listener is not
		// replaced and the removal is not queued twice.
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
				// Removal is posted to run after the animation callback returns; the flag clears
				// only once the overlay is gone.
				contentHost.post(new Runnable() {
					@Override
					public void run() {
						contentHost.removeView(rootView);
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
		// True while rootView, which holds outmost_container, is attached under the content view,
		// so show cannot add it twice.
		return null != contentHost.findViewById(R.id.outmost_container);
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
}
