/*
 * Fragment base that builds its content lazily and reports when it really becomes visible to the
 * user. Every instance inflates a common frame with a content container and a reload view.
 * lazyCreate inflates the subclass layout into that frame and calls initView, initData and
 * initListener once the view exists and a visible hint has arrived. Lifecycle callbacks,
 * setUserVisibleHint and onHiddenChanged all go through dispatchUserVisibleHint, which tracks
 * currentVisibleState, drops repeats and calls under invisible parents, forwards to child
 * WzBaseFragments and reports page start and end to the analytics library. It also gives
 * subclasses a counted loading dialog, a shared toast, keyboard helpers and activity-start
 * helpers.
 */
package com.ixneria.game.sdk.base;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixneria.core.base.IBaseView;
import com.ixneria.core.utils.L;
import com.ixneria.core.widget.CustomProgressDialog;
import com.ixneria.core.widget.HzztCustomDialog;
import com.ixneria.game.sdk.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.util.List;

public abstract class WzBaseFragment extends Fragment implements IBaseView, View.OnClickListener {
    /**
     * The common frame from layout_base_common_view, replaced on each onCreateView; lazyCreate
     * searches it for the content container and the reload view.
     */
    protected View rootView;

    /**
     * 当前Fragment渲染的内容View
     */
    private View mContentView;
    public Context mContext;
    /**
     * Number of showLoading calls not yet matched by hideLoading; the dialog closes only when it
     * reaches zero or below.
     */
    private int mProgressCount;
    public String tag;
    private HzztCustomDialog mProgressDialog;
    private Toast mToast;

    /**
     * 异常错误时显示的重新加载视图
     */
    private FrameLayout mFlReload;
    /**
     * Static, so all instances share one Handler, bound to the looper of the thread that loads the
     * class.
     */
    private static final Handler handler = new Handler();
    /**
     * Mirrors getUserVisibleHint after each setUserVisibleHint call; hide/show transactions and
     * lifecycle callbacks do not change it.
     */
    protected boolean isTopFragment = false;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    abstract protected int getLayoutId();

    abstract protected void initView();

    abstract protected void initData();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_base_common_view, container, false);
        if (isCreated) {
            // The view is made again (pager or back stack): onActivityCreated fills this new
            // frame at once, since the lazy creation already happened.
            isCreated = false;
            isShow = true;
        }
        return rootView;
    }


    /**
     * Called by lazyCreate after initView and initData; an override should call super so reload
     * clicks still reach onClick.
     */
    protected void initListener() {
        mFlReload.setOnClickListener(this);
    }

    /**
     * Empty default: reload-view clicks land here, so a subclass overrides it to retry loading.
     */
    @Override
    public void onClick(View view) {

    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        return (T) mContentView.findViewById(id);
    }

    /**
     * 隐藏异常错误视图
     */
    public void hideErrorView() {
        // Does nothing before lazyCreate has looked up mFlReload.
        if (mFlReload != null && mFlReload.getVisibility() == View.VISIBLE) {
            mFlReload.setVisibility(View.GONE);
        }
    }

    /**
     * 显示异常错误视图
     */
    public void showErrorView() {
        if (mFlReload != null && mFlReload.getVisibility() == View.GONE) {
            mFlReload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once per view: onCreateView resets isCreated for a view made again. It needs both a
     * visible hint (isShow) and onActivityCreated (isViewCreated), whichever arrives last
     * triggers it.
     */
    private void lazyCreate() {
        // Example: an off-screen ViewPager page gets onActivityCreated first (isViewCreated true,
        // isShow false) and waits; when it is swiped to, setUserVisibleHint(true) sets isShow and
        // creation runs there. A first-time view never gets filled without a
        // setUserVisibleHint(true).
        if (isShow && isViewCreated && !isCreated) {
            FrameLayout contentLayout = (FrameLayout) rootView.findViewById(com.ixneria.core.R.id.root_view);
            mFlReload = (FrameLayout) rootView.findViewById(com.ixneria.core.R.id.fl_reload);
            // A zero layout id skips inflation, but the init methods still run and mContentView
            // stays null.
            if (getLayoutId() != 0 && contentLayout != null) {
                contentLayout.removeAllViews();
                Log.d("devuser", "mContext --->" + mContext);
                mContentView = View.inflate(mContext, getLayoutId(), null);
                contentLayout.addView(mContentView);
            }
            initView();
            initData();
            initListener();
            // Clearing isShow means a later view re-creation depends on onCreateView to set it
            // again, not on an old hint.
            isShow = false;
            isCreated = true;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isShow = isVisibleToUser;
        // Before onActivityCreated this only records isShow, and lazyCreate waits for the view.
        lazyCreate();
        // Visibility is dispatched only after creation and only when the hint differs from
        // currentVisibleState.
        if (isCreated) {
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
        lazyCreate();
        // viewpager场景，默认第一个fragment走到这里的时候不会调用setUserVisibleHint方法
        // 所以需要在这里主动分发一次可见状态
        if (null == savedInstanceState) {
            // On restore (non-null savedInstanceState) this step is skipped, and visibility comes
            // later from setUserVisibleHint or onResume.
            if (!isHidden() && getUserVisibleHint()) {
                dispatchUserVisibleHint(true);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers show/hide transactions, where no visible hint changes; a call that matches the
        // current state is dropped in dispatchUserVisibleHint.
        if (hidden) {
            dispatchUserVisibleHint(false);
        } else {
            dispatchUserVisibleHint(true);
        }
    }


    /**
     * True from onDestroy until the next onActivityCreated.
     */
    private boolean destroyed;

    protected final boolean isDestroyed() {
        return this.destroyed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subclass lifecycle hooks fire only after lazy creation, so they never see an uninflated
        // view.
        if (isCreated) {
            onFragmentResume();
        }
        // 对于已经隐藏的fragment，恢复的时候不分发可见状态
        if (!mIsFirstVisible && !isHidden() && !currentVisibleState && getUserVisibleHint()) {
            // mIsFirstVisible blocks this for the first showing, which onActivityCreated or
            // setUserVisibleHint handles; afterwards it restores the visibility taken away in
            // onPause.
            dispatchUserVisibleHint(true);
        }

    }

    /**
     * 是否已完成懒加载创建（视图填充及数据初始化）
     */
    private boolean isCreated = false;

    @Override
    public void onPause() {
        super.onPause();
        if (isCreated) {
            onFragmentPause();
        }
        // Only a fragment that counts itself visible reports invisible, so each page start gets
        // one end when the app goes to the background.
        if (currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(false);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (isCreated) {
            onFragmentStop();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isCreated) {
            onFragmentDestroy();
        }
        this.destroyed = true;
        isViewCreated = false;
        // Reset so that the next visibility after destruction is reported as the first again;
        // isCreated is cleared by onCreateView when a new view is made.
        mIsFirstVisible = true;
    }

    protected final Handler getHandler() {
        return handler;
    }

    protected final void postRunnable(final Runnable runnable) {
        // isAdded is checked when the task runs, not when it is posted, so work queued before
        // detach is skipped, though it stays queued until then.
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

    protected final void postDelayed(final Runnable runnable, long delay) {
        // Same isAdded check as postRunnable, applied after the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }

                runnable.run();
            }
        }, delay);
    }

    protected void showKeyboard(boolean show) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        if (show) {
            // With no focused view, showSoftInput has no target, so it falls back to
            // toggleSoftInput; hiding needs a focused view's window token and otherwise does
            // nothing.
            if (activity.getCurrentFocus() == null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_SHOWN, 0);
            } else {
                inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0);
            }
        } else {
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void hideKeyboard(View view) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        // Uses the given view's window token, so it works even when nothing in the activity has
        // focus.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showLoading() {
        // Returns while the activity is missing, finishing or destroyed, and then the count is not
        // raised.
        if (getActivity() == null) {
            return;
        }
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        if (getActivity() != null && getActivity().isDestroyed()) {
            return;
        }

        CustomProgressDialog.show(getActivity());
        mProgressCount++;
    }

    /**
     * Its early returns leave mProgressCount unchanged; forceHideLoading dismisses the dialog and
     * resets the count regardless.
     */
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
        mProgressCount--;
        // Example: two showLoading calls make the count 2; one hideLoading leaves 1 and the dialog
        // stays; the second gives 0 and dismisses it. Extra hides make it negative and still
        // dismiss.
        if (mProgressCount <= 0) {
            CustomProgressDialog.disMissDialog();
        }
    }

    /**
     * 强制隐藏进度条
     */
    public void forceHideLoading() {
        CustomProgressDialog.disMissDialog();
        mProgressCount = 0;
    }

    public void showMessage(String message) {
        // One Toast is created lazily and reused, so a new message replaces the text of the toast
        // on screen instead of queuing another.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
        }

        if (!TextUtils.isEmpty(message)) {
            mToast.setText(message);
        } else {
            // Empty or null messages fall back to a fixed server-error text.
            mToast.setText("服务器异常,请稍后重试");
        }
        mToast.show();
    }

    /**
     * 处理嵌套 ViewPager 时 Fragment 可见状态的分发
     */
    private boolean isViewCreated = false;
    /**
     * Whether this fragment last reported itself visible; a child reads it through its parent's
     * isSupportVisible.
     */
    private boolean currentVisibleState = false;
    /**
     * True until the first visible dispatch after creation or after onDestroy, and passed to
     * onFragmentVisible as isFirstVisible.
     */
    private boolean mIsFirstVisible = true;
    public String TAG = getClass().getSimpleName();
    /**
     * A visible hint that lazyCreate has not yet used; cleared once creation runs.
     */
    private boolean isShow = false;


    private boolean isFragmentVisible(Fragment fragment) {
        return !fragment.isHidden() && fragment.getUserVisibleHint();
    }

    /**
     * 真正实现 Fragment 可见状态分发
     */
    private void dispatchUserVisibleHint(boolean isVisible) {
        // Nothing is reported before lazy creation.
        if (!isCreated) {
            return;
        }
        // A child cannot become visible under an invisible parent; when the parent later turns
        // visible, it pushes true down through dispatchChildVisibleState.
        if (isVisible && isParentInvisible()) {
            return;
        }
        // 这里限制了不能重复分发可见事件..
        if (currentVisibleState == isVisible) {
            return;
        }
        currentVisibleState = isVisible;
        if (isVisible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onFragmentVisible(true);
            } else {
                onFragmentVisible(false);
            }
            // On showing, the parent reports before its children; on hiding, the children report
            // first, so nested page start and end calls stay nested.
            dispatchChildVisibleState(true);
        } else {
            dispatchChildVisibleState(false);
            onFragmentInVisible();
        }
    }

    /**
     * 父Fragment是否不可见
     */
    private boolean isParentInvisible() {
        Fragment fragment = getParentFragment();
        // Only a WzBaseFragment parent is checked; any other parent, or none, counts as visible.
        if (fragment instanceof WzBaseFragment) {
            WzBaseFragment parentFragment = (WzBaseFragment) fragment;
            return !parentFragment.isSupportVisible();
        }
        return false;
    }

    private boolean isSupportVisible() {
        return currentVisibleState;
    }

    /**
     * 一旦该Fragment可见状态发生变化，则主动调用子 Fragment 的状态
     */
    private void dispatchChildVisibleState(boolean visible) {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment child : fragments) {
                // Only children that are shown and hinted visible follow the parent; a hidden
                // child or an off-screen pager page keeps its own state.
                if (child instanceof WzBaseFragment && !child.isHidden() && child.getUserVisibleHint()) {
                    ((WzBaseFragment) child).dispatchUserVisibleHint(visible);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before lazy creation are not passed to onFragmentActivityResult.
        if (isCreated) {
            onFragmentActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onFragmentResume() {
    }

    protected void onFragmentPause() {
    }

    protected void onFragmentStop() {
    }

    protected void onFragmentDestroy() {
    }


    protected void toActivity(Class<?> clazz) {
        // Any exception, such as getActivity returning null after detach, is caught and only
        // printed, so the start fails without notice.
        try {
            Intent intent = new Intent();
            intent.setClass(getActivity(), clazz);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //统计Fragment页面进入,isFirstVisible标识是否是首次可见
    public void onFragmentVisible(boolean isFirstVisible) {
        // TAG is the runtime subclass name, so each subclass is reported as its own page; an
        // override without super drops this call.
        MobclickAgent.onPageStart(TAG);
    }

    //统计Fragment页面退出
    public void onFragmentInVisible() {
        MobclickAgent.onPageEnd(TAG);
    }

    protected void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public void startActivity(Class<?> clazz, Bundle extras) {
        final Intent intent = new Intent();
        // mContext comes from onAttach; the startActivity below is the Fragment method, which
        // needs the fragment to be attached.
        intent.setClass(mContext, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clazz, Bundle extras, int requestCode) {
        final Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onError(String error) {
        // Unlike onRequestError, this shows the reload view instead of a toast and writes the
        // error to a custom crash log.
        hideLoading();
        UMCrash.generateCustomLog(TAG, "onRequestError|" + error);
        showErrorView();
    }

    @Override
    public void onRequestError(String error) {
        showMessage(error);
        hideLoading();
    }

    protected int getColor(@ColorRes int color) {
        // Uses getContext, which is null while the fragment is detached.
        return getContext().getResources().getColor(color);
    }

    public String getTextViewContent(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 判断 context是否有效
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        // Only an Activity can be checked for being destroyed or finishing; any other non-null
        // context counts as valid.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }


    public void uploadDeviceInfo(String messageId) {
        // Only logs the id.
        L.e(TAG, "uploadDeviceInfo: " + messageId);
    }
}
