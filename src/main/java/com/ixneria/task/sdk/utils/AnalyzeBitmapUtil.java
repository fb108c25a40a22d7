/*
 * Reads a QR code from an image URL. analyzeBitmap has Glide load the image as a Bitmap. On
 * success, decodeAsync runs the ZXing decode on an io thread and delivers the text, with the
 * bitmap, to the callback on the main thread. A load failure, or any exception from decoding, ends
 * in onAnalyzeFailed instead.
 */
package com.ixneria.task.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 识别网页图片中的二维码：Glide 取图，ZXing 在 io 线程解码，结果回到主线程。
 */
public class AnalyzeBitmapUtil {
    private Activity mActivity;

    public AnalyzeBitmapUtil(Activity activity) {
        mActivity = activity;
    }

    public void analyzeBitmap(String url, final AnalyzeCallback callback) {
        // Glide.with(activity) ties the request to the activity's lifecycle.
        Glide.with(mActivity).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                decodeAsync(bitmap, callback);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onAnalyzeFailed();
            }
        });
    }

    private void decodeAsync(final Bitmap bitmap, final AnalyzeCallback callback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // decode throws when no QR code is found. Observable.create routes that to
                // onError, so onNext only carries a decoded string.
                emitter.onNext(decode(bitmap));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String msg) {
                        callback.onAnalyzeSuccess(bitmap, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onAnalyzeFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // ARGB pixels of the whole bitmap, row by row, with a stride equal to the width. A 1000 by
        // 1000 image needs a million-int array.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new HashMap<>();
        // UTF-8 tells ZXing how to read byte-mode text; TRY_HARDER spends more time searching for
        // the code.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return new QRCodeReader().decode(binaryBitmap, hints).getText();
    }
}
