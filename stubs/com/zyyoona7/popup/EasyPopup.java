// Stand-in for EasyPopup 1.1 (com.zyyoona7.popup): EasyPopup, a PopupWindow built from a layout,
// optionally focusable and dismissed by an outside touch, shown beside an anchor view by
// vertical and horizontal gravity.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {

    private PopupWindow mPopupWindow;
    private View mContentView;
    private boolean mFocusAndOutsideEnable = true;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    /** Focusable, and an outside touch dismisses it. */
    public EasyPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        mFocusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    /** Builds the PopupWindow from the settings so far. */
    public EasyPopup apply() {
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        return mContentView == null ? null : (T) mContentView.findViewById(viewId);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Shows beside the anchor. yGravity: 0 centre, 1 above, 2 below, 3 top edges aligned,
     * 4 bottom edges aligned; xGravity: 0 centre, 1 left of, 2 right of, 3 left edges aligned,
     * 4 right edges aligned; x and y shift it further, in pixels.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        if (anchor == null) {
            return;
        }
        if (mPopupWindow == null) {
            apply();
        }
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        int offsetX;
        switch (xGravity) {
            case 1: offsetX = -width; break;
            case 2: offsetX = anchor.getWidth(); break;
            case 3: offsetX = 0; break;
            case 4: offsetX = anchor.getWidth() - width; break;
            default: offsetX = (anchor.getWidth() - width) / 2;
        }
        int offsetY;
        switch (yGravity) {
            case 1: offsetY = -(anchor.getHeight() + height); break;
            case 2: offsetY = 0; break;
            case 3: offsetY = -anchor.getHeight(); break;
            case 4: offsetY = -height; break;
            default: offsetY = -(anchor.getHeight() + height) / 2;
        }
        mPopupWindow.showAsDropDown(anchor, offsetX + x, offsetY + y);
    }
}
