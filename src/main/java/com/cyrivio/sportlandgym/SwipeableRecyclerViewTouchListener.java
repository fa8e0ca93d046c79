/*
 * Watches touches on a RecyclerView without taking them. On a down it remembers the row under the
 * finger and its x; on the up it measures the sideways distance. If the row still has an adapter
 * position and the distance is over half its width, the SwipeListener is asked whether that
 * direction is allowed and is then told of the dismissal. Vertical distance is not checked.
 */
package com.cyrivio.sportlandgym;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a row that a finger moved sideways across more than half its width, to the left or to
 * the right, as dismissed; a shorter move is left to the row.
 */
public class SwipeableRecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {

    private SwipeListener swipeListener;
    private View downView;
    private float downX;

    public SwipeableRecyclerViewTouchListener(RecyclerView recyclerView, SwipeListener listener) {
        swipeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                downX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (downView != null) {
                    int position = recyclerView.getChildAdapterPosition(downView);
                    float deltaX = motionEvent.getX() - downX;
                    // getWidth() / 2 is integer division, so a 301-pixel row needs more than 150
                    // pixels. Moving from x 250 to 90 gives deltaX -160 and counts as a left
                    // swipe.
                    if (position != RecyclerView.NO_POSITION && Math.abs(deltaX) > downView.getWidth() / 2) {
                        // The dismissal callbacks take an array, which here always holds the one
                        // swiped position.
                        int[] reverseSortedPositions = {position};
                        if (deltaX < 0 && swipeListener.canSwipeLeft(position)) {
                            swipeListener.onDismissedBySwipeLeft(recyclerView, reverseSortedPositions);
                        } else if (deltaX > 0 && swipeListener.canSwipeRight(position)) {
                            swipeListener.onDismissedBySwipeRight(recyclerView, reverseSortedPositions);
                        }
                    }
                }
                // Cleared after every up, so an up with no earlier down on a row reports nothing.
                downView = null;
                break;
        }
        // Returning false leaves every event to the rows, which is why onTouchEvent has nothing to
        // do.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface SwipeListener {
        boolean canSwipeLeft(int position);

        boolean canSwipeRight(int position);

        void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions);

        void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions);
    }
}
