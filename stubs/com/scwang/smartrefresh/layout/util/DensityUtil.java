// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh): DensityUtil, dp to pixels with
// the system display density.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
