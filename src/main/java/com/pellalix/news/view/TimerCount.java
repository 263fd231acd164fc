/*
 * Counts down on a button that requests a code. Each tick disables the view and shows the whole
 * seconds left, and the finish restores the text captured at construction and enables the view
 * again.
 */
package com.pellalix.news.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时
 */
public class TimerCount extends CountDownTimer {
	private final TextView view;
	private final CharSequence text;

	public TimerCount(long millisInFuture, long countDownInterval, TextView view) {
		super(millisInFuture, countDownInterval);
		this.view = view;
		// The label is read here, so it must be set before the timer is made, and not while the
		// countdown shows.
		this.text = view.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.setEnabled(false);
		// Integer division drops the fraction, for example 59500 ms left shows "59秒".
		view.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		view.setEnabled(true);
		view.setText(text);
	}
}
