/*
 * ItemTouchHelper callback for vertical drag reordering, where the last excludedTail rows of the
 * adapter are refused as drop targets. The owner starts each drag with startDrag, because
 * long-press drag and swiping are both off. While a drag runs, onMove passes accepted moves to the
 * DragListener so it can reorder the data. onSelectedChanged raises the dragged row, and clearView
 * puts it back once the helper releases it.
 */
package com.solvotia.wt.main.login;

import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.StockColors;

public class DragCallback extends androidx.recyclerview.widget.ItemTouchHelper.Callback {
    private DragListener listener;
    /**
     * Count of rows at the adapter's end that cannot be targets; 0 accepts every row.
     */
    private int excludedTail = 0;

    public DragCallback(DragListener listener, int excludedTail) {
        this.listener = listener;
        this.excludedTail = excludedTail;
    }

    /**
     * 这个方法主要控制拖拽触发的方向，一般是上下左右
     * 0表示不触发拖拽，这里我们只想要垂直方向上下拖动列表
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 3 is UP (1) | DOWN (2); swipe flags of 0 grant no swipe direction.
        return androidx.recyclerview.widget.ItemTouchHelper.Callback.makeMovementFlags(3, 0);
    }

    /**
     * 拖拽过程中，会不断回调此方法，我们需要找到目前被“挤”到的View的ViewHolder，然后移动position就可以。
     * RecyclerView会对对应的Item执行移动操作。
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // Example: with 10 items and excludedTail 2, targets 0 to 7 are accepted and 8 and 9
        // refused; the listener's own boolean result is not read.
        if (listener != null && targetViewHolder.getAdapterPosition() < recyclerView.getAdapter().getItemCount() - excludedTail) {
            listener.onItemMove(srcViewHolder, targetViewHolder);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 这个方法能够控制长按是否触发拖拽，可以通过返回值来决定是否启用。
     * 也可以通过调用ItemTouchHelper.startDrag()方法手动触发。
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        // False stops the helper from starting swipes from touch.
        return false;
    }

    /**
     * 这个方法能够控制左右的滑动人家，也可以通过ItemTouchHelper.startSwipe()手动触发
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // False means a long press starts no drag.
        return false;
    }

    /**
     * 当用户触发拖拽动作时，此方法会被回调，这个方法主要监测两种状态：
     *
     * ACTION_STATE_DRAG和ACTION_STATE_SWIPE
     *
     * 分别对应了拖拽和滑动两种状态，这里给非空闲状态的View增加阴影效果。
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 0 为空闲状态
        if (actionState != 0) {
            // Elevation and translationZ exist only from API 21; older devices show a pressed
            // background colour instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.itemView.setTranslationZ(15.0F);
                viewHolder.itemView.setElevation(15.0F);
            } else {
                viewHolder.itemView.setBackgroundColor(StockColors.resolveColor(R.color.light_bg_content_pressed));
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 当用户拖拽完成后的动画结束后，此方法会被回调。
     * 这里也主要是View的属性还原
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Super runs first so the helper's default cleanup finishes before the raised look is
        // undone.
        super.clearView(recyclerView, viewHolder);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.itemView.setTranslationZ(0);
            viewHolder.itemView.setElevation(0);
        } else {
            viewHolder.itemView.setBackgroundColor(StockColors.resolveColor(R.color.light_bg_content));
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION if the row is no longer bound.
            listener.onItemSwiped(viewHolder.getAdapterPosition());
        }
    }

    /**
     * 声明接口，用于实现拖拽时数据的更新。
     */
    public interface DragListener {
        /**
         * Should reorder the backing data for the two rows; onMove returns true regardless of this
         * result.
         */
        boolean onItemMove(RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder);

        void onItemSwiped(int position);
    }
}
