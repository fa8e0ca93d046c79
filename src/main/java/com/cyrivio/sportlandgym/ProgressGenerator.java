/*
 * Animates an IProgress button from 0 to 100 in steps of 5, scheduling each step on a Handler and
 * calling the listener once progress reaches 100.
 */
package com.cyrivio.sportlandgym;

import android.os.Handler;

import com.dd.morphingbutton.IProgress;

import java.util.Random;

public class ProgressGenerator {
    private OnCompleteListener mListener;
    private int mProgress;
    private Random random = new Random();

    public ProgressGenerator(OnCompleteListener listener) {
        mListener = listener;
    }

    public void start(final IProgress button) {
        start(button, 500);
    }

    /**
     * The first step runs after nextDelay milliseconds and the other 19 follow at random gaps, so
     * one run takes 20 steps.
     */
    public void start(final IProgress button, int nextDelay) {
        mProgress = 0;

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgress += 5;
                button.setProgress(mProgress);
                if (mProgress < 100) {
                    handler.postDelayed(this, generateDelay());
                } else {
                    mListener.onComplete();
                }
            }
        }, nextDelay);
    }

    /**
     * Returns a gap of 0 to 99 milliseconds.
     */
    private int generateDelay() {
        return random.nextInt(100);
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
