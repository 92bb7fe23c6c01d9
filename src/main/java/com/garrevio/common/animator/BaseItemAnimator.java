/*
 * RecyclerView reports each add, remove, move and change through the animate methods. These only
 * end any earlier animation of the holder and queue the request. runPendingAnimations then starts
 * every queued request in one pass, in the order removals, moves, changes, additions. Moves are
 * animated here, while the other three are left to the subclass. The pending lists and the four
 * running lists together decide isRunning, and once all of them are empty the end of all
 * animations is reported.
 */
package com.garrevio.common.animator;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * An item animator whose subclass says how an item is added, removed or changed
 * ({@link #animateAddImpl}, {@link #animateRemoveImpl}, {@link #animateChangeImpl}); moves slide
 * the item from its old place. The subclass puts each holder it animates into addAnimations,
 * removeAnimations or changeAnimations, takes it out when done and calls
 * {@link #dispatchFinishedWhenDone()}.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * Requests queued by the animate methods and not yet started; runPendingAnimations empties
     * them, and endAnimation removes a holder's entries early and reports them as finished.
     */
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<MoveInfo> pendingMoves = new ArrayList<>();
    private final List<ChangeInfo> pendingChanges = new ArrayList<>();

    /**
     * Holders whose animation is running; the subclass fills add, remove and change, and
     * animateMoveImpl fills moveAnimations. A holder must leave its list when its animation ends,
     * or isRunning stays true.
     */
    protected final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    protected final List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    protected final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    protected final List<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    /** A change of one item from its old holder to its new one, with the places before and after. */
    public static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder;
        public RecyclerView.ViewHolder newHolder;
        public int fromX;
        public int fromY;
        public int toX;
        public int toY;

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                   int fromX, int fromY, int toX, int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * The holder and its positions for one queued move; fromX and fromY already include any
     * translation the view had when the move was requested.
     */
    private static class MoveInfo {
        final RecyclerView.ViewHolder holder;
        final int fromX;
        final int fromY;
        final int toX;
        final int toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /** A view animation listener whose callbacks do nothing. */
    protected static class ViewAnimatorListenerAdapter implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    /**
     * Called from runPendingAnimations once the holder is no longer pending, so the subclass must
     * track it in its running list and dispatch its finish itself.
     */
    public abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    public abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    public abstract void animateChangeImpl(ChangeInfo changeInfo);

    /**
     * Returning true asks RecyclerView to call runPendingAnimations later; ending the holder first
     * drops and finishes any request still queued for it, so the new one replaces it.
     */
    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // The current translation is read before endAnimation, which resets a pending move's
        // translation to zero. For example, a view laid out at x=100 but shown at x=120 part-way
        // through a slide, moving to 150, gets fromX 120 and deltaX 30, so it continues from where
        // it is seen.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // A move of zero is finished at once, and false tells RecyclerView that no later
        // runPendingAnimations is needed for it.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // Shifting by the negative delta puts the view back at its old place on screen, although
        // its layout is already at the new one; animateMoveImpl then animates the shift to zero.
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        endAnimation(oldHolder);
        if (newHolder != null) {
            endAnimation(newHolder);
        }
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Snapshots are taken and the queues cleared before anything starts, so animate or
        // endAnimation calls made while starting animations find empty queues and do not disturb
        // these loops.
        List<RecyclerView.ViewHolder> removals = new ArrayList<>(pendingRemovals);
        List<MoveInfo> moves = new ArrayList<>(pendingMoves);
        List<ChangeInfo> changes = new ArrayList<>(pendingChanges);
        List<RecyclerView.ViewHolder> additions = new ArrayList<>(pendingAdditions);
        pendingRemovals.clear();
        pendingMoves.clear();
        pendingChanges.clear();
        pendingAdditions.clear();
        for (RecyclerView.ViewHolder holder : removals) {
            animateRemoveImpl(holder);
        }
        for (MoveInfo move : moves) {
            animateMoveImpl(move);
        }
        for (ChangeInfo change : changes) {
            animateChangeImpl(change);
        }
        for (RecyclerView.ViewHolder holder : additions) {
            animateAddImpl(holder);
        }
    }

    private void animateMoveImpl(final MoveInfo move) {
        final RecyclerView.ViewHolder holder = move.holder;
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        // The holder joins moveAnimations before the animation starts, so isRunning is true for
        // its whole run.
        moveAnimations.add(holder);
        animation.translationX(0).translationY(0).setDuration(getMoveDuration())
                .setListener(new ViewAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchMoveStarting(holder);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled move snaps the view to its final place instead of leaving it
                        // part-way.
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The listener is detached because ViewCompat.animate hands back the same
                        // animator for this view, and a later animation on it must not report this
                        // move again.
                        animation.setListener(null);
                        dispatchMoveFinished(holder);
                        moveAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // Cancelling stops a running animation on the view; the loops below then finish whatever
        // was still only queued for the holder, walking backwards so that removing by index skips
        // nothing.
        ViewCompat.animate(view).cancel();
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == holder) {
                view.setTranslationX(0);
                view.setTranslationY(0);
                dispatchMoveFinished(holder);
                pendingMoves.remove(i);
            }
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo change = pendingChanges.get(i);
            if (change.oldHolder == holder || change.newHolder == holder) {
                // Alpha and offset are reset so the view is left in its plain state; the second
                // dispatch argument is true when the holder was the change's old holder.
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setTranslationY(0);
                dispatchChangeFinished(holder, change.oldHolder == holder);
                pendingChanges.remove(i);
            }
        }
        // A holder is queued for removal or addition at most once, because the animate methods
        // call endAnimation before adding, so one remove is enough.
        if (pendingRemovals.remove(holder)) {
            view.setAlpha(1);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            view.setAlpha(1);
            dispatchAddFinished(holder);
        }
        // This runs even when nothing was queued for the holder, so ending the last animation also
        // reports the whole set as finished.
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Holders are gathered first because endAnimation removes entries from the very lists that
        // would otherwise be walked here.
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        holders.addAll(pendingRemovals);
        holders.addAll(pendingAdditions);
        for (MoveInfo move : pendingMoves) {
            holders.add(move.holder);
        }
        for (ChangeInfo change : pendingChanges) {
            holders.add(change.oldHolder);
            if (change.newHolder != null) {
                holders.add(change.newHolder);
            }
        }
        for (RecyclerView.ViewHolder holder : holders) {
            endAnimation(holder);
        }
        // Running animations are cancelled after the queued ones end; the running lists are then
        // emptied outright and the end of all animations is reported, without waiting for their
        // end callbacks.
        List<RecyclerView.ViewHolder> running = new ArrayList<>();
        running.addAll(addAnimations);
        running.addAll(moveAnimations);
        running.addAll(removeAnimations);
        running.addAll(changeAnimations);
        for (RecyclerView.ViewHolder holder : running) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        addAnimations.clear();
        moveAnimations.clear();
        removeAnimations.clear();
        changeAnimations.clear();
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !pendingChanges.isEmpty() || !addAnimations.isEmpty() || !moveAnimations.isEmpty()
                || !removeAnimations.isEmpty() || !changeAnimations.isEmpty();
    }

    /** Tells the RecyclerView that all animations ended, once none is left. */
    protected void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
