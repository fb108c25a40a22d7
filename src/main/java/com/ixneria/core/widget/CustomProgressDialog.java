/*
 * Shows at most one full-screen loading dialog at a time, through the static show overloads, with
 * an image spun by an endlessly repeating RotateYAnimation. Each show dismisses the current
 * dialog, builds a new one for the given Activity and shows it unless that Activity is finishing.
 * disMissDialog stops the animation, dismisses the dialog and clears the static reference.
 */
package com.ixneria.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneria.core.R;
import com.ixneria.core.anim.RotateYAnimation;

import java.lang.ref.WeakReference;

/**
 * description: 进度框
 */
public class CustomProgressDialog extends Dialog implements DialogInterface.OnCancelListener {
	/**
	 * Weak, so this field does not keep the Activity from being garbage collected.
	 */
	private WeakReference<Context> mContextRef = new WeakReference<Context>(null);
	/**
	 * Static and replaced by every new dialog, so disMissDialog cancels the animation of the most
	 * recent one.
	 */
	private static RotateYAnimation mAnimation;
	private static volatile CustomProgressDialog sDialog = null;

	private CustomProgressDialog(Context context, CharSequence message) {
		super(context, R.style.CustomProgressDialog);
		mContextRef = new WeakReference<Context>(context);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_custom_progress, null);

		TextView tvMessage = (TextView) v.findViewById(R.id.tv_message);

		// With an empty or null message, the layout's own text is kept.
		if (!TextUtils.isEmpty(message)) {
			tvMessage.setText(message);
		}

		ImageView imageView = (ImageView) v.findViewById(R.id.pb_loading);

		mAnimation = new RotateYAnimation();
		mAnimation.setRepeatCount(Animation.INFINITE);
		// One turn takes 700 ms, and the turn repeats until cancelled.
		mAnimation.setDuration(700);
		mAnimation.setFillAfter(true);
		imageView.startAnimation(mAnimation);

		addContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setOnCancelListener(this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Context context = mContextRef.get();
	}

	/**
	 * Default overloads supply this message and a cancelable value of true.
	 */
	public static void show(Context context) {
		String loading = "数据加载中...";
		show(context, loading);
	}

	public static void show(Context context, CharSequence message) {
		show(context, message, true);
	}

	public static void show(Context context, CharSequence message, boolean cancel) {
		if (sDialog != null && sDialog.isShowing()) {
			sDialog.dismiss();
		}
		// A non-Activity context shows nothing and builds no new dialog, so sDialog may still
		// point to the dialog dismissed just above.
		if (context != null && context instanceof Activity) {
			sDialog = new CustomProgressDialog(context, message);
			sDialog.setCancelable(cancel);
			if (sDialog != null && !sDialog.isShowing() && !((Activity) context).isFinishing()) {
				sDialog.show();
			}
		}
	}

	public static void disMissDialog() {
		if (mAnimation != null) {
			mAnimation.cancel();
		}
		if (sDialog != null && sDialog.isShowing()) {
			sDialog.dismiss();
		}
		sDialog = null;
	}
}
