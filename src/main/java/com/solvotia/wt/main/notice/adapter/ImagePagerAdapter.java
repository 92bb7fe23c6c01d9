/*
 * Shows one zoomable PhotoView per image URL in a ViewPager, creating each page on demand, loading
 * its image through the shared ImageLoader and removing it when the pager discards it.
 */
package com.solvotia.wt.main.notice.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.garrevio.common.utils.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<String> imageUrls;

    public ImagePagerAdapter(List<String> imageUrls) {
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        if(imageUrls == null) {
            imageUrls = new ArrayList<>();
        }

        this.imageUrls = imageUrls;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override public int getCount() {
        return imageUrls.size();
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        PhotoView imageView = new PhotoView(container.getContext());
        ImageLoader.INSTANCE.displayImage(imageUrls.get(position), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }
}
