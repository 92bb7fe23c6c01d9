/*
 * Keeps a group of HorizontalScrolTablelView instances at the same horizontal offset. Views join
 * through register or addView, and both hand them this manager. A touched view records itself as
 * touchedView, and its scroll changes call syncScroll, which smooth-scrolls every other member and
 * stores the offset in scrollX. addView uses that stored offset to line up views that join later.
 */
package com.garrevio.common.view.widge.scrollerpanel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class ScrollSyncManager {
	protected List<HorizontalScrolTablelView> views = new ArrayList<HorizontalScrolTablelView>();

	/**
	 * Last offset applied by syncScroll; addView reads it to place newly added views.
	 */
	private int scrollX = 0;
	
	public void register(HorizontalScrolTablelView scrollView) {
		scrollView.setManager(this);
		views.add(scrollView);
	}
	
	public static interface ScrollListener {
		void onScrolled(int scrollX, int scrollY);
	}
	private boolean enabled = true;
	private HorizontalScrollView touchedView;
	private ScrollListener listener = null;
	
	@SuppressLint("NewApi")
	@TargetApi(3)
	public void addView(final HorizontalScrolTablelView v) {
		if (!getViews().isEmpty()) {
			HorizontalScrollView last = getViewAt(getViews().size() - 1);
			int scroll = last.getScrollX();
			// The new view is added unchanged only when the last view sits at 0 and scrollX is 0
			// or less. If, say, scrollX is 120, the new view is scrolled to 120 afterwards.
			if (scroll == 0 && (scrollX <= 0 || scrollX == scroll)) {
				// 加入一个新view至同步控制。
				// 相当于一个新的ScrollView被遍历到，或是第一次创建ScrollView。		
				v.setManager(this);
				views.add(v);
				return;
			} else {
				last.post(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						// scrollX is read when the runnable runs, not when it is posted, so any
						// sync that happens in between is picked up.
						v.scrollTo(scrollX, 0);						
					}
				});
			}
		}
		v.setManager(this);
		views.add(v);
	}
	
	public HorizontalScrolTablelView getViewAt(int pos) {
		return views.get(pos);
	}

	public List<HorizontalScrolTablelView> getViews() {
		return views;
	}

	public HorizontalScrollView getTouchedView() {
		return touchedView;
	}	
	
	public boolean isEnabled() {
		return enabled;
	}

	@SuppressLint({ "NewApi", "NewApi" })
	public void syncScroll(int x, int y, int oldX, int oldY) {
		for (HorizontalScrolTablelView scrollView : views) {
			// The touched view already sits at x, so only the others are moved.
			if (touchedView != scrollView)
				scrollView.smoothScrollTo(x, y);
			scrollX = x;
		}
	}

	public void notifyListener(int x, int y) {
		if (listener != null)
			listener.onScrolled(x, y);
	}

	public void setTouchedView(HorizontalScrollView gallery) {
		touchedView = gallery;
	}	
}
