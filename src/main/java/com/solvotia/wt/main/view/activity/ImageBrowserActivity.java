/*
 * Pages through a list of image strings with a ViewPager. start puts the list and the starting
 * index into the intent. initLayout reads them back, gives the list to ImagePagerAdapter and moves
 * to the index only when it falls inside the list, then sets the nav bar title.
 */
package com.solvotia.wt.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.notice.adapter.ImagePagerAdapter;
import com.garrevio.common.utils.ViewUtils;
import com.garrevio.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserActivity extends BaseActivity {

    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_DEFAULT_POSITION = "default_position";
    public static void start(Context context, List<String> images, int defaultPosition) {
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        // The list is cast to ArrayList, so callers must pass an ArrayList or a ClassCastException
        // is thrown here.
        intent.putStringArrayListExtra(EXTRA_IMAGES, (ArrayList<String>) images);
        intent.putExtra(EXTRA_DEFAULT_POSITION, defaultPosition);
        context.startActivity(intent);
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);

        ViewPager vpImage = ViewUtils.findView(rootView, R.id.vp_image);

        ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        vpImage.setAdapter(new ImagePagerAdapter(images));

        // Defaults to the first page when the extra is absent.
        int defaultPosition = getIntent().getIntExtra(EXTRA_DEFAULT_POSITION, 0);
        // With 3 images, position 1 opens the second image, while position 3 fails the check and
        // the pager stays on the first.
        if (defaultPosition < CollectionUtils.size(images)) {
            vpImage.setCurrentItem(defaultPosition);
        }

        appNavBar.setTitle(getString(R.string.activity_title_image_browser));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_image_browser;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

}
