package com.evrilix.app.core.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时: while it runs, the "get code" button shows the seconds left and cannot be tapped;
 * when it ends, the button can be tapped again.
 */
public class TimeCountUtil extends CountDownTimer {

	private TextView btn;

	/**
	 * @param mActivity         the screen the button is on
	 * @param millisInFuture    总时长 (ms)
	 * @param countDownInterval 倒计时的间隔 (ms)
	 * @param btn               the button that asked for the code
	 */
	public TimeCountUtil(Activity mActivity, long millisInFuture, long countDownInterval, TextView btn) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false);
		btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		btn.setText("重新获取验证码");
		btn.setClickable(true);
	}
}
