/*
 * Runs an Android CountDownTimer that fills the inherited ring from empty to full over a given
 * duration. Each tick saves the remaining time, so pauseCountDown and resumeCountDown can stop the
 * timer and start a new one for what is left. Ticks and the finish are also passed to the listener
 * given to startCountDown.
 */
package com.ixneria.sdk.yilan.video.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

/**
 * 倒计时圆环：startCountDown 后在给定时长内走满一圈，可暂停、从暂停处继续
 */
public class CountDownCircleProgressView extends BaseCountDownCircleProgressView {
    private CountDownTimer mTimer;
    /**
     * The full duration, kept so progress is measured against the whole round even after a resume.
     */
    private long mMillisInFuture;
    /**
     * Remaining time saved on each tick and used as the length of the next timer; 0 means finished
     * or never started.
     */
    private long mMillisLeft;
    private OnCountDownListener mListener;

    public CountDownCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 从头开始一圈
     */
    public void startCountDown(long millisInFuture, OnCountDownListener listener) {
        // The listener is called on every tick without a null check, so it must not be null.
        mMillisInFuture = millisInFuture;
        mMillisLeft = millisInFuture;
        mListener = listener;
        resumeCountDown();
    }

    public void pauseCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 从暂停处继续；未开始或已走完时不动
     */
    public void resumeCountDown() {
        // Any running timer is cancelled first, so two timers never update the ring at once.
        pauseCountDown();
        if (mMillisLeft <= 0) {
            return;
        }
        // Ticks come about every 100 ms.
        mTimer = new CountDownTimer(mMillisLeft, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                mMillisLeft = millisUntilFinished;
                // Example: a 10000 ms round with 7500 ms left sets progress to 100 × 2500 / 10000
                // = 25.
                setProgress(getMax() * (float) (mMillisInFuture - millisUntilFinished) / mMillisInFuture);
                mListener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Zeroing the remaining time makes a later resume do nothing until startCountDown
                // is called again.
                mMillisLeft = 0;
                mTimer = null;
                setProgress(getMax());
                mListener.onFinish();
            }
        }.start();
    }
}
