/*
 * Butter Knife binding for AdActivity. The constructor finds the ad image and the skip label in
 * the root view, stores them in the activity's fields and sends their clicks through debouncing
 * listeners to AdActivity.onClick. unbind undoes all of this, and a second call to unbind throws.
 */
package com.solvotia.wt.main.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class AdActivity_ViewBinding implements Unbinder {
    private AdActivity target;

    private View ivAdImageView;
    private View tvSkipAdView;

    public AdActivity_ViewBinding(AdActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.ivAdImage, "field 'ivAdImage' and method 'onClick'");
        target.ivAdImage = Utils.castView(view, R.id.ivAdImage, "field 'ivAdImage'", ImageView.class);
        ivAdImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSkipAd, "field 'tvSkipAd' and method 'onClick'");
        target.tvSkipAd = Utils.castView(view, R.id.tvSkipAd, "field 'tvSkipAd'", TextView.class);
        tvSkipAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is nulled first, so a repeated unbind is caught by the check.
        AdActivity target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAdImage = null;
        target.tvSkipAd = null;

        // Clearing the listeners leaves the detached views with no reference to the activity.
        ivAdImageView.setOnClickListener(null);
        ivAdImageView = null;
        tvSkipAdView.setOnClickListener(null);
        tvSkipAdView = null;
    }
}
