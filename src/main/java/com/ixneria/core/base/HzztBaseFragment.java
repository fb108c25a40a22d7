/*
 * Base screen for SDK pages: it wraps the subclass layout inside a common frame that also holds a
 * reload overlay, then runs initView, initData and the reload listener, in that order, from
 * onCreateView. Visibility is tracked from four sources: setUserVisibleHint, onHiddenChanged,
 * onResume/onPause and the parent's own state. All four are funnelled through
 * dispatchUserVisibleHint, which turns them into one onFragmentFirstVisible, onFragmentResume or
 * onFragmentPause per real change, reports page start and end to Umeng analytics and passes the
 * change down to child fragments. Loading dialogs are reference-counted so nested requests share
 * one dialog, and error callbacks show a toast or the reload overlay.
 */
package com.ixneria.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixneria.core.R;
import com.ixneria.core.utils.L;
import com.ixneria.core.widget.CustomProgressDialog;
import com.ixneria.core.widget.HzztCustomDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.util.List;

public abstract class HzztBaseFragment extends Fragment implements IBaseView, View.OnClickListener {
    /**
     * Static, so one Handler, made on the thread that first loads this class, serves every
     * instance. Queued runnables are not removed on destroy; the isAdded check inside the post
     * helpers is what turns late ones into no-ops.
     */
    private final static Handler handler = new Handler();
    private boolean destroyed;
    public Context mContext;
    protected View rootView;
    private Toast mToast;
    /**
     * Mirrors the user-visible hint only; it is updated in setUserVisibleHint and not by hide/show
     * or resume/pause.
     */
    protected boolean isTopFragment = false;
    /**
     * True until the first visible dispatch; onDestroy sets it back so a reused instance fires
     * onFragmentFirstVisible again.
     */
    private boolean mIsFirstVisible = true;
    /**
     * Hints that arrive before onActivityCreated are only stored by the superclass;
     * onActivityCreated reads the stored hint and dispatches then.
     */
    private boolean isViewCreated = false;
    /**
     * The last state dispatched; dispatchUserVisibleHint compares against it, so the same signal
     * coming from several callbacks fires only one callback.
     */
    private boolean currentVisibleState = false;
    public String TAG = getClass().getSimpleName();
    private FrameLayout mFlReload;
    private HzztCustomDialog mProgressDialog;

    /**
     * Number of showLoading calls not yet matched by hideLoading; the shared dialog closes when
     * this falls to zero or below.
     */
    private int mProgressCount;
    private View mContentView;

    /**
     * mContext is set here, so showMessage and the startActivity helpers require the fragment to
     * be attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_base_common_view, container,
                false);

        FrameLayout contentFrame = rootView.findViewById(R.id.root_view);
        mFlReload = rootView.findViewById(R.id.fl_reload);
        // When getLayoutId returns 0, the frame keeps the base layout's children and mContentView
        // stays null, so findViewById below must not be used.
        if (getLayoutId() != 0 && contentFrame != null) {
            contentFrame.removeAllViews();
            // Inflated with no parent, so the root's layout_ attributes are dropped and it takes
            // the frame's defaults when added.
            mContentView = View.inflate(mContext, getLayoutId(), null);
            contentFrame.addView(mContentView);
        }

        // All three run inside onCreateView, before onActivityCreated, so views and the first data
        // load exist before any visibility callback.
        initView();
        initData();
        initListener();
        return rootView;
    }

    private void initListener() {
        // The reload overlay reports clicks to this fragment's onClick, which each subclass must
        // supply because this abstract class leaves it out.
        mFlReload.setOnClickListener(this);
    }

    /**
     * Searches only the subclass content view, not the common frame, so the reload overlay cannot
     * be found this way.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return mContentView.findViewById(id);
    }

    public void hideErrorView() {
        if (mFlReload != null) {
            if (mFlReload.getVisibility() == View.VISIBLE) {
                mFlReload.setVisibility(View.GONE);
            }
        }
    }

    public void showErrorView() {
        if (mFlReload != null) {
            if (mFlReload.getVisibility() == View.GONE) {
                mFlReload.setVisibility(View.VISIBLE);
            }
        }
    }

    public void uploadDeviceInfo(String bundleValue) {

    }

    /**
     * May be called before or after the view exists. Only after onActivityCreated does a hint
     * change dispatch, and only when it differs from the state already dispatched.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated) {
            if (isVisibleToUser && !currentVisibleState) {
                dispatchUserVisibleHint(true);
            } else if (!isVisibleToUser && currentVisibleState) {
                dispatchUserVisibleHint(false);
            }
        }
        isTopFragment = getUserVisibleHint();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        destroyed = false;
        isViewCreated = true;
        // A restored fragment dispatches here too: its hidden state and hint come back with it.
        if (!isHidden() && getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
    }

    /**
     * Driven by show and hide transactions; repeating the current state does nothing, because
     * dispatch ignores changes that are not real.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchUserVisibleHint(false);
        } else {
            dispatchUserVisibleHint(true);
        }
    }

    protected final boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Skipped until the first visible dispatch has happened. After that, returning from another
     * screen dispatches visible again: onPause sent false, so resume sends true and
     * onFragmentResume runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mIsFirstVisible) {
            if (!isHidden() && !currentVisibleState && getUserVisibleHint()) {
                dispatchUserVisibleHint(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Resets the flags so a retained instance behaves like a new one if its view is created again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        isViewCreated = false;
        mIsFirstVisible = true;

    }

    protected final Handler getHandler() {
        return handler;
    }

    /**
     * The wrapper checks isAdded when it runs, not when it is posted, so a runnable posted while
     * attached is skipped if the fragment has since been removed.
     */
    protected final void postRunnable(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                runnable.run();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected final void postDelayed(final Runnable runnable, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                runnable.run();
            }
        }, delayMillis);
    }

    protected void showKeyboard(boolean show) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // With no focused view there is no window to target, so the input is toggled instead;
        // hiding needs a focused view and does nothing without one.
        if (show) {
            if (activity.getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            } else {
                imm.showSoftInput(activity.getCurrentFocus(), 0);
            }
        } else {

            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void hideKeyboard(View view) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The count goes up only when a dialog was actually shown, so a show against a finishing
     * activity needs no matching hide.
     */
    public void showLoading() {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            CustomProgressDialog.show(getActivity());
            mProgressCount++;
        }
    }

    public void hideLoading() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() != null && getActivity().isDestroyed()) {
            return;
        }
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        // For example, two showLoading calls raise the count to 2; the first hide leaves 1 and
        // keeps the dialog up, and the second reaches 0 and dismisses it.
        mProgressCount--;
        if (mProgressCount <= 0) {
            CustomProgressDialog.disMissDialog();
        }
    }


    /**
     * Closes the dialog whatever shows are still outstanding and clears the count, for paths that
     * cannot pair every show with a hide.
     */
    public void forceHideLoading() {
        CustomProgressDialog.disMissDialog();
        mProgressCount = 0;
    }

    /**
     * Handles a failed load: closes one loading level, records a custom Umeng crash log and shows
     * the reload overlay, while onRequestError below only shows a toast.
     */
    @Override
    public void onError(String msg) {
        hideLoading();
        UMCrash.generateCustomLog(TAG, "onRequestError|" + msg);
        showErrorView();
    }

    @Override
    public void onRequestError(String msg) {
        showMessage(msg);
        hideLoading();
    }

    public void showMessage(String msg) {

        // One Toast per fragment is reused, so a new message replaces the visible text instead of
        // stacking; an empty or null message shows the fixed server-error text.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        }
        if (!TextUtils.isEmpty(msg)) {
            mToast.setText(msg);
        } else {
            mToast.setText("服务器异常,请稍后重试");
        }
        mToast.show();
    }

    private boolean isFragmentVisible(Fragment fragment) {
        return !fragment.isHidden() && fragment.getUserVisibleHint();
    }

    /**
     * On showing, this fragment's callback runs before its children's; on hiding, the children go
     * first. So nested pages start after their parent and end before it.
     */
    private void dispatchUserVisibleHint(boolean isVisible) {
        // 当前 Fragment 是 child 时，交由 parent 分发
        if (isVisible && isParentInvisible()) {
            return;
        }

        // 可见状态未改变时不重复分发
        if (currentVisibleState == isVisible) {
            return;
        }
        currentVisibleState = isVisible;

        if (isVisible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onFragmentFirstVisible();
            } else {
                onFragmentResume();
            }
            dispatchChildVisibleState(true);
        } else {
            dispatchChildVisibleState(false);
            onFragmentPause();
        }
    }

    // 当前 Fragment 的 parent 是否可见，间接调用 parent.isSupportVisible()
    private boolean isParentInvisible() {
        // Only HzztBaseFragment parents are consulted; any other parent, or no parent, counts as
        // visible.
        Fragment fragment = getParentFragment();
        if (fragment instanceof HzztBaseFragment) {
            HzztBaseFragment supportFragment = (HzztBaseFragment) fragment;
            return !supportFragment.isSupportVisible();
        }
        return false;
    }

    /**
     * 当前是否处于可见状态
     *
     * @return true   可见
     * false  不可见
     */
    private boolean isSupportVisible() {
        return currentVisibleState;
    }

    /**
     * Children that are hidden or have a false hint are skipped, so they stay paused when the
     * parent becomes visible.
     */
    private void dispatchChildVisibleState(boolean visible) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        List<Fragment> childFragments = childFragmentManager.getFragments();
        if (!childFragments.isEmpty()) {
            for (Fragment child : childFragments) {
                if (child instanceof HzztBaseFragment && !child.isHidden() && child.getUserVisibleHint()) {
                    ((HzztBaseFragment) child).dispatchUserVisibleHint(visible);
                }
            }
        }
    }

    /**
     * Failures, such as a null activity after detaching, are caught and printed instead of
     * crashing.
     */
    protected void toActivity(Class<?> clazz) {
        try {
            Intent intent = new Intent();
            intent.setClass(getActivity(), clazz);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 在此处进行页面状态的初始化显示以及数据的初始化加载
     */
    public void onFragmentFirstVisible() {
        L.e(TAG, "onFragmentFirstVisible: 用户第一次可见");
        MobclickAgent.onPageStart(TAG);
    }

    /**
     * 在此方法中重新开启你在onPause()方法中所停掉的资源
     */
    public void onFragmentResume() {
        MobclickAgent.onPageStart(TAG);
    }

    /**
     * 在此方法中做暂停动画、释放资源的操作。
     */
    public void onFragmentPause() {
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Goes through getContext, which returns null when the fragment is detached, so call this only
     * while attached.
     */
    protected int getColor(@ColorRes int resId) {
        return getContext().getResources().getColor(resId);
    }


    /**
     * 获取textView content
     */
    public String getTextViewContent(TextView textView) {
        return textView.getText().toString().trim();
    }


    /**
     * Contexts that are not activities count as valid; an Activity is valid only while it is
     * neither destroyed nor finishing.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }
}
