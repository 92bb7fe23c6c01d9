/*
 * Shows a single guide page made of an image and an optional button. newInstance stores the ids
 * and the button flag as fragment arguments. onCreateView inflates and binds the views, and
 * onViewCreated reads the flag and image id back and applies them in setupViews. When the button
 * is shown, tapping it finishes the host activity and posts a ProgressEvent on the default
 * EventBus.
 */
package com.solvotia.wt.mine.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.event.ProgressEvent;
import com.garrevio.common.baseclass.BasePresenter;

import org.greenrobot.eventbus.EventBus;

public class GuideFragment extends BaseStateFragment {

  @BindView(R.id.iv_guide)
  ImageView ivGuide;

  @BindView(R.id.tv_expirence_app)
  TextView tvExpirenceApp;

  private boolean showButton;

  private int imageResId;

  /**
   * The keys "showBtn" and "imageId" must match the ones read in onViewCreated.
   */
  public static GuideFragment newInstance(final int imageId, final int titleId, final int tipId, final boolean isButtonShow){
    GuideFragment guideFragment = new GuideFragment();
    final Bundle bundle = new Bundle();
    bundle.putBoolean("showBtn", isButtonShow);
    bundle.putInt("imageId", imageId);
    bundle.putInt("titleId", titleId);
    bundle.putInt("tipId", tipId);
    guideFragment.setArguments(bundle);
    return guideFragment;
  }

  /**
   * Touches the bound views, so it must run after ButterKnife.bind in onCreateView.
   */
  private void setupViews() {
    if(showButton){
      tvExpirenceApp.setVisibility(View.VISIBLE);
      tvExpirenceApp.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          getActivity().finish();

          EventBus.getDefault().post(new ProgressEvent(1));
        }
      });
    }else{
      // INVISIBLE rather than GONE keeps the button's layout space, so the image sits in the same
      // place whether or not the button is shown.
      tvExpirenceApp.setVisibility(View.INVISIBLE);
    }
    ivGuide.setImageResource(imageResId);
  }

  @Override
  public BasePresenter getPresenter() {
    return null;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    final View view = inflater.inflate(R.layout.fragment_guide, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    final Bundle bundle = getArguments();
    // Assumes arguments were set through newInstance; getArguments would otherwise return null and
    // these reads would throw.
    showButton = bundle.getBoolean("showBtn",false);
    // A missing "imageId" reads as 0.
    imageResId = bundle.getInt("imageId");
    setupViews();
  }

}
