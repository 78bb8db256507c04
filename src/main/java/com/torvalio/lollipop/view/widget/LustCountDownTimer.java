/*
 * Pausable countdown timer driven by Handler messages, calling onTick about once per interval and
 * onFinish when the time left reaches zero. start and resume set an absolute stop time on the
 * elapsedRealtime clock; pause saves the remaining millis for resume to rebuild it. Each handled
 * message recomputes the time left and posts the next one, and state changes synchronize on the
 * timer.
 */
package com.torvalio.lollipop.view.widget;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class LustCountDownTimer {

    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;

    /**
     * Stop time is an absolute elapsedRealtime deadline; left time is the remaining millis,
     * refreshed on pause and on every handled message.
     */
    private long mStopTimeInFuture;
    private long mLeftTimeInFuture;

    private State mState = State.PAUSED;

    public enum State {
        RUNNING,
        PAUSED,
        CANCELLED,
    }

    public LustCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        mState = State.CANCELLED;
        mHandler.removeMessages(MSG);
    }


    public final synchronized LustCountDownTimer start() {
        mState = State.RUNNING;
        // A zero or negative duration calls onFinish at once and posts nothing.
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            mLeftTimeInFuture = mMillisInFuture;
            // Posted without delay, so the first onTick reports close to the full duration.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }

    public final synchronized void pause() {
        if (mState == State.RUNNING) {
            mHandler.removeMessages(MSG);
            // For example, with the stop time at 10000 and now at 7500, 2500 ms are kept for
            // resume.
            mLeftTimeInFuture = mStopTimeInFuture - SystemClock.elapsedRealtime();
        }
        mState = State.PAUSED;
    }

    public final synchronized void resume() {
        // Ignoring resume while running stops a second message chain from starting.
        if (mState == State.RUNNING)
            return;
        mState = State.RUNNING;
        // This tests the configured total, not the remaining time.
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mLeftTimeInFuture;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }

    public State getState() {
        return mState;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the timer, and callbacks run there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (LustCountDownTimer.this) {
                // Drops messages that are still pending after a pause or cancel.
                if (mState != State.RUNNING)
                    return;

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                mLeftTimeInFuture = millisLeft;
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    // With a 1000 ms interval, an onTick taking 300 ms gives a 700 ms delay; one
                    // taking 2300 ms gives -1300, which the loop raises to -300 and then 700.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;

                    // Once below one interval left, the earlier branch waits out the rest with no
                    // tick before finishing.
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
