/*
 * Lets a FragmentActivity pick an image by overriding only onActivityResult. selectPicture
 * attaches a fragment with no view. That fragment opens the gallery, copies the chosen content
 * into a new cache file, then calls the activity's own onActivityResult through reflection. The
 * fragment removes itself on every result, so each selectPicture call handles one pick.
 */
package com.ixneria.task.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixneria.core.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * 选择图片：打开系统相册；选中的图片复制到应用缓存目录，
 * 以 requestCode 21、extra "picture_result"（图片绝对路径）交给发起页面的 onActivityResult
 */
public class PictureSelectUtils {
    private static final int REQUEST_CODE = 21;

    /**
     * The activity must be a FragmentActivity, or the cast throws. commitAllowingStateLoss lets
     * the fragment be added even after the activity's state was saved.
     */
    public static void selectPicture(Activity activity) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(new PickFragment(), "PictureSelectUtils").commitAllowingStateLoss();
    }

    /**
     * 无界面的 Fragment：代发起页面打开相册并接收结果
     */
    public static class PickFragment extends Fragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only on a fresh create, so a fragment recreated from saved state does not open a
            // second picker.
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity activity = getActivity();
            // The fragment is removed before any early return, so a cancelled pick also leaves no
            // fragment behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (activity == null || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            try {
                // A timestamped name such as picture_<millis>.jpg keeps repeated picks from
                // overwriting one another. The .jpg suffix is fixed whatever the source format is.
                File file = new File(activity.getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
                Intent result = new Intent().putExtra("picture_result", file.getAbsolutePath());
                // onActivityResult 是 protected，页面的实现由反射调用
                Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                // Method.invoke dispatches virtually, so the activity's own override runs, with
                // requestCode 21 and RESULT_OK.
                method.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, result);
            } catch (Exception e) {
                // Any failure in the copy or in the reflection is only logged, and the activity
                // then gets no result.
                L.e("PictureSelectUtils", "选择图片失败: " + e);
            }
        }
    }
}
