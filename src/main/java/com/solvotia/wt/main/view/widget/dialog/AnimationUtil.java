/*
 * Picks the enter or exit animation resource for a content gravity: one pair for BOTTOM, another
 * for CENTER, and -1 for every other gravity.
 */
package com.solvotia.wt.main.view.widget.dialog;

import android.view.Gravity;

import com.solvotia.wt.R;

public class AnimationUtil {

	static int resolveAnimation(int gravity, boolean isIn) {
		int res;
		switch (gravity) {
			case Gravity.BOTTOM:
				res = isIn ? R.anim.selector_slide_in_bottom : R.anim.selector_slide_out_bottom;
				break;
			case Gravity.CENTER:
				res = isIn ? R.anim.selector_fade_in_center : R.anim.selector_fade_out_center;
				break;
			default:
				res = -1;
				break;
		}
		return res;
	}
}
