/*
 * Shows short, long and centered toasts through one reused Toast, plus one-off toasts with a
 * duration the caller chooses. The first of the four reusing methods to run creates the shared
 * Toast with that call's context. Later calls only replace its text and duration and show it
 * again, so a new message cuts off the one on screen instead of queuing behind it.
 */
package com.ixneria.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * description: toast显示工具类
 */
public class ToastUtil {
	/**
	 * One shared Toast. Only the first call creates it; later calls change its text and duration,
	 * so its gravity stays whatever earlier calls set.
	 */
	private static Toast toast;

	/**
	 * 是否显示toast
	 */
	private static boolean isShow = true;

	private ToastUtil() {
		// Only static members are used, and throwing here stops construction even through
		// reflection.
		throw new UnsupportedOperationException("禁止实例化");
	}

	/**
	 * 短时间显示Toast
	 */
	@SuppressLint("ShowToast")
	public static void showToast(Context context, String message) {
		// makeText receives the message only on first use; every later call updates the existing
		// instance instead.
		if (isShow && toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		// Duration is reset on every call because an earlier showLong or showCenterToast may have
		// left the shared instance at LENGTH_LONG.
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 短时间显示Toast
	 */
	@SuppressLint("ShowToast")
	public static void showToast(Context context, int message) {
		if (isShow && toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 长时间显示Toast
	 */
	@SuppressLint("ShowToast")
	public static void showLong(Context context, CharSequence message) {
		// A finishing Activity returns early, so no toast is made or updated from a window that is
		// going away.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing()) {
				return;
			}
		}
		if (isShow && toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		} else {
			toast.setText(message);
		}
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * 长时间显示Toast
	 */
	@SuppressLint("ShowToast")
	public static void showLong(Context context, int message) {
		if (isShow && toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		} else {
			toast.setText(message);
		}
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * 长时间居中显示Toast
	 */
	public static void showCenterToast(Context context, String message) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing()) {
				return;
			}
		}
		if (isShow && toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		} else {
			toast.setText(message);
		}
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 自定义显示Toast时间
	 */
	public static void show(Context context, CharSequence message, int duration) {
		// Builds a fresh Toast each time and leaves the shared instance untouched, so these calls
		// keep the default position and can queue behind other toasts.
		if (isShow)
			Toast.makeText(context, message, duration).show();
	}

	/**
	 * 自定义显示Toast时间
	 */
	public static void show(Context context, int message, int duration) {
		if (isShow)
			Toast.makeText(context, message, duration).show();
	}
}
