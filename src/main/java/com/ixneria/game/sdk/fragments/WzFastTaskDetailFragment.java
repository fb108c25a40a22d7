/*
 * Shows one fast task's details and lets the member act on it, while a task presenter makes the
 * requests and holds the entered text and the chosen image paths. Each time the fragment becomes
 * visible, it reads a task id and a sense code from its arguments. It asks the presenter for the
 * task info only when that id differs from the one last loaded. The answer arrives in
 * taskDetailInfo, which fills a header view placed above the step list, sets the action button
 * label from the member task type, and counts how many steps need text and how many need an image.
 * The button handler later checks those counts against what the presenter holds before it submits.
 */
package com.ixneria.game.sdk.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.StringUtils;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.game.sdk.manager.FragmentMgr;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.task.sdk.IView.earn.ITaskDetailView;
import com.ixneria.task.sdk.entity.earn.TaskDetailBean;
import com.ixneria.task.sdk.presenter.earn.TaskDetailPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.umeng.umcrash.UMCrash;

import java.util.List;
import java.util.Map;

/**
 * @name 任务详情
 */

public class WzFastTaskDetailFragment extends WzBaseFragment implements ITaskDetailView {


    private HzztToolBar mToolBar;
    private HzztRecyclerView mRecyclerView;
    private ImageView mTaskDetailIcon;
    private TextView mTvTimeCount;
    private LinearLayout mLlTimeDesc;
    private TextView mTvTaskName;
    private TextView mTvTaskDesc;
    private TextView mTvReward;
    private TextView mTvDetailNotice;
    private TextView mTaskBtnStatus;
    private RecyclerView mMoreRecycler;
    /**
     * Id of the task last requested; updateData compares the incoming id with it, so showing the
     * fragment again for the same task does not reload it.
     */
    private String mTaskFastId;
    private LinearLayout mLlTaskInfo;
    private TaskDetailPresenter mPresenter;
    /**
     * Set from the latest answer that carried task info and null until then; the action button
     * does nothing while it is null.
     */
    private TaskDetailBean.TaskFastBean mTaskFast;
    private View mMoreDay;


    /**
     * Inflated once in initView and added as the list header, so most detail widgets are looked up
     * in it rather than in the fragment layout.
     */
    private View mHeaderView;
    private RecyclerView mTagRecyclerView;
    private RVAdapter mTagAdapter;
    private RVAdapter mAdapter;
    private RVAdapter mMoreDayAdapter;
    private LinearLayout mLlTaskNotice;
    private View mBottomLine;
    /**
     * 需要填写的项数
     */
    private int mNeedInputCount;
    private TextView mTvRejectReason;
    /**
     * 需要上传图片的数量
     */
    private int mNeedUploadImageCount;

    private TextView mTvStep;
    private LinearLayout mLlFastTaskHeader;
    /**
     * Sent along with the task id when loading, and replaced only when the id changes.
     */
    private String mSenseCode;

    public WzFastTaskDetailFragment() {
        tag = "FAST_TASK_DETAIL";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_fast_task_detail_fragment;
    }

    @Override
    protected void initView() {

        // The presenter must exist before initRecyclerView and setTagAdapter run, since both take
        // their adapters from it.
        mPresenter = new TaskDetailPresenter(getActivity(), this);
        mToolBar = findViewById(R.id.title);
        mRecyclerView = findViewById(R.id.recycle_view);
        mHeaderView = View.inflate(getActivity(), R.layout.layout_task_detail_header, null);

        mTaskDetailIcon = mHeaderView.findViewById(R.id.task_detail_icon);
        mTvTimeCount = mHeaderView.findViewById(R.id.task_detail_count_down);
        mLlTimeDesc = mHeaderView.findViewById(R.id.task_detail_count_desc);
        mTvTaskName = mHeaderView.findViewById(R.id.task_detail_name);
        mTvTaskDesc = mHeaderView.findViewById(R.id.task_detail_desc);
        mTvReward = mHeaderView.findViewById(R.id.task_detail_reward_money);
        mTvDetailNotice = mHeaderView.findViewById(R.id.task_detail_notice);
        mLlTaskInfo = mHeaderView.findViewById(R.id.rl_task_info);
        mTvStep = mHeaderView.findViewById(R.id.tv_sep);
        // The action button, the divider and the reject-reason view come from the fragment layout,
        // not from the header.
        mTaskBtnStatus = findViewById(R.id.task_detail_btn_status);
        mLlFastTaskHeader = mHeaderView.findViewById(R.id.ll_fast_task_header);

        mMoreRecycler = mHeaderView.findViewById(R.id.recycle_view_more);
        mMoreDay = mHeaderView.findViewById(R.id.header_more_day);

        //标签
        mTagRecyclerView = mHeaderView.findViewById(R.id.tag_recycle_view);
        mLlTaskNotice = mHeaderView.findViewById(R.id.ll_task_notice);

        mBottomLine = findViewById(R.id.base_header_divider);
        mTvRejectReason = findViewById(R.id.tv_reject_reason);


        initRecyclerView();
        setTagAdapter();
    }


    /**
     * 设置标签列表数据
     */
    public void setTagAdapter() {
        // Tags scroll horizontally; taskDetailInfo fills this adapter from the task's tag list.
        mTagAdapter = mPresenter.tagAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mTagRecyclerView.setAdapter(mTagAdapter);
        mTagRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 初始化任务列表
     */
    private void initRecyclerView() {
        // Step rows live in this adapter. The keys of the presenter's input and image maps are
        // indexes into its data: taskDetailInfo fills them by step index, and judgeInputText reads
        // them back with getData.
        mAdapter = mPresenter.getAdapter(R.layout.layout_item_task_detail);
        mMoreDayAdapter = mPresenter.getMoreDayAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // A single detail page, so there is no pull refresh and no paging.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setRefreshEnabled(false);

        mRecyclerView.addHeaderView(mHeaderView);

        // With change animations off, a row redrawn after an item change is not cross-faded.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getRecyclerView().getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // Horizontal strip of sub-tasks (days); it is shown or hidden in taskDetailInfo.
        LinearLayoutManager moreDayLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mMoreRecycler.setLayoutManager(moreDayLayoutManager);
        mMoreRecycler.setAdapter(mMoreDayAdapter);

    }



    @Override
    protected void initListener() {
        super.initListener();
        mToolBar.setOnBackClickListener(new HzztToolBar.OnBackClickListener() {
            @Override
            public void onClick(ImageView view) {
                // Back returns to the previous page through the fragment manager.
                FragmentMgr.getInstance().toLast();
            }
        });

        mRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Tells the presenter whether the list is moving: true while it is dragged or
                // settling, false only once it is idle.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {

                    if (mPresenter != null) {
                        mPresenter.setIsScroll(true);
                    }

                } else {
                    if (mPresenter != null) {
                        mPresenter.setIsScroll(false);
                    }
                }
            }

        });

        mTaskBtnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the member task type. 8 does nothing, 1 grabs the task, 2
                // and 4 validate and submit, and 3 only shows a message. Any other type falls
                // through with no action.
                // task details not loaded yet
                if (mTaskFast == null) {
                    return;
                }
                int memberTaskFastType = mTaskFast.getMemberTaskFastType();

                if (8 == memberTaskFastType) return;

                if (1 == memberTaskFastType) {
                    mPresenter.obtainFastTask(mTaskFastId);
                    return;
                }

                if (2 == memberTaskFastType || 4 == memberTaskFastType) {

                    // Every step that needs an image must have an entry in the presenter's image
                    // map; a type 4 answer fills that map in advance with the earlier image paths.
                    Map<Integer, String> upLoadImageParams = mPresenter.getUpLoadImageParams();
                    Log.d("huwei", "mNeedUploadImageCount --->" + mNeedUploadImageCount);
                    Log.d("huwei", "upLoadImageParams size --->" + upLoadImageParams.size());

                    if (mNeedUploadImageCount != upLoadImageParams.size()) {
                        mPresenter.showMessage("还有步骤未完成，请补全资料提交任务");
                        return;
                    }
                    // judgeInputText has already shown its message when it returns true, so the
                    // click only stops here.
                    if (judgeInputText()) return;

                    //提交任务
                    mPresenter.upLoadTask();
                    return;
                }
                if (3 == memberTaskFastType) {
                    mPresenter.showMessage("正在审核中！请耐心等待审核结果。");
                    return;
                }

            }
        });

    }

    @Override
    public void onFragmentVisible(boolean isVisible) {
        super.onFragmentVisible(isVisible);
        updateData();
    }

    /**
     * 更新数据
     */
    private void updateData() {
        // Runs on every visibility change. Missing arguments, an empty id, or the same id as
        // before all leave the shown data as it is.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        String taskFastId = arguments.getString("taskFastId");
        String senseCode = arguments.getString("senseCode");
        if (!TextUtils.isEmpty(taskFastId)) {
            if (!taskFastId.equals(mTaskFastId)) {
                mTaskFastId = taskFastId;
                mSenseCode = senseCode;
                // The loading view is hidden again by taskDetailInfo, onError or onRequestError.
                showLoading();
                mPresenter.getFastTaskInfo(mTaskFastId, mSenseCode);
            }

        }
    }


    /**
     * 检测输入框
     */
    private boolean judgeInputText() {

        // Returns true when submission must stop, after a message has been shown; with no text
        // steps it always returns false.
        if (mNeedInputCount > 0) {

            //判断输入框输入的内容是否为空

            Map<Integer, String> inputContent = mPresenter.getInputContent();

            int hasInputCount = 0;

            // Counting stops at the first empty value, so entries after it are not counted.
            // Example: with two text steps, if the first entry reached is empty, hasInputCount
            // stays 0 and the missing-steps message is shown.
            for (Map.Entry<Integer, String> entry : inputContent.entrySet()) {

                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {

                    break;
                }
                hasInputCount += 1;

                Integer key = entry.getKey();

                // The key is the step's position and is used to find the step's description. A
                // step whose description mentions a phone number must also pass the phone format
                // check, or submission stops at once.
                TaskDetailBean.TaskFastStepListBean item = (TaskDetailBean.TaskFastStepListBean) mAdapter.getData(key);
                if (item != null && (item.getStepDesc().contains("手机号码") || item.getStepDesc().contains("手机号"))) {
                    if (!StringUtils.isPhone(value)) {
                        mPresenter.showMessage("请填写正确的手机号码！");
                        return true;
                    }
                }

            }

            // The counts must match exactly, so more non-empty entries than text steps also stops
            // submission.
            if (hasInputCount != mNeedInputCount) {
                Log.d("huwei", "hasInputCount --->" + hasInputCount);
                Log.d("huwei", "mNeedInputCount --->" + mNeedInputCount);
                mPresenter.showMessage("还有步骤未完成，请补全资料提交任务");
                return true;

            }

            return false;
        }
        return false;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onError(String error) {

        // Hides the loading view, writes the error to the crash reporter's custom log, and shows
        // it as a centered toast.
        hideLoading();
        UMCrash.generateCustomLog(this.getClass().getSimpleName(), "onRequestError|" + error);
        ToastUtil.showCenterToast(getActivity(), error);
    }

    @Override
    public void onRequestError(String message) {

        // Unlike onError, this path only hides loading and shows the message through the base
        // fragment.
        hideLoading();
        showMessage(message);

    }

    @Override
    public void taskDetailInfo(TaskDetailBean taskDetailBean) {
        // Loading is hidden first, so a null answer still clears it.
        hideLoading();
        if (taskDetailBean == null) {
            return;
        }
        // The counters and the presenter's selections are reset before refilling, so the counts
        // below come only from this answer.
        mNeedInputCount = 0;
        mNeedUploadImageCount = 0;
        if (mPresenter != null) {
            mPresenter.clearSelectData();
        }

        //基本信息
        if (null != taskDetailBean.getTaskFast()) {
            mTaskFast = taskDetailBean.getTaskFast();

            // The reject reason shows only when the answer carries a non-empty failure cause;
            // otherwise the view is removed from layout.
            String failureCause = mTaskFast.getFailureCause();
            if (!TextUtils.isEmpty(failureCause)) {
                mTvRejectReason.setVisibility(View.VISIBLE);
                mTvRejectReason.setText(failureCause);
            } else {
                mTvRejectReason.setVisibility(View.GONE);
            }


            // The icon is drawn with corners rounded to 10 pixels and cached on disk in both its
            // source and transformed forms; the load uses the application context.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
            Glide.with(getActivity().getApplicationContext())
                    .load(mTaskFast.getIconPath()).apply(requestOptions)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(mTaskDetailIcon);
            mTvTaskName.setText(mTaskFast.getName());

            // Only gold, silver and bronze put a medal at the right of the name; any other level
            // leaves whatever drawable was set there before.
            String taskLevel = mTaskFast.getTaskLevel();
            if (TextUtils.equals("gold", taskLevel)) {//金牌
                Drawable goldImg = getResources().getDrawable(R.drawable.ic_gold_medal);
                //这一步必须要做,否则不会显示.
                goldImg.setBounds(0, 0, goldImg.getMinimumWidth(), goldImg.getMinimumHeight());
                mTvTaskName.setCompoundDrawables(null, null, goldImg, null);
            } else if (TextUtils.equals("silver", taskLevel)) {//银牌
                Drawable silverImg = getResources().getDrawable(R.drawable.ic_silver_medal);
                //这一步必须要做,否则不会显示.
                silverImg.setBounds(0, 0, silverImg.getMinimumWidth(), silverImg.getMinimumHeight());
                mTvTaskName.setCompoundDrawables(null, null, silverImg, null);
            } else if (TextUtils.equals("bronze", taskLevel)) {//铜牌
                Drawable bronzeImg = getResources().getDrawable(R.drawable.ic_bronze_medal);
                //这一步必须要做,否则不会显示.
                bronzeImg.setBounds(0, 0, bronzeImg.getMinimumWidth(), bronzeImg.getMinimumHeight());
                mTvTaskName.setCompoundDrawables(null, null, bronzeImg, null);
            }

            mTvTaskDesc.setText(mTaskFast.getDescription());
            // Reward and unit are joined with no space, for example reward 5 and unit "coins" give
            // "+5coins".
            mTvReward.setText("+" + mTaskFast.getReward() + mTaskFast.getUnit());

            int memberTaskFastType = mTaskFast.getMemberTaskFastType();

            // The presenter gets the task before the button label and countdown are set, and the
            // countdown check below reads presenter state.
            mPresenter.setTaskFastBean(mTaskFast);

            taskFastTypeStatus(memberTaskFastType);

            if (null != mTaskFast.getTagList()) {
                mTagAdapter.replaceAll(mTaskFast.getTagList());
            }


            // The countdown appears only after a successful grab or for type 2 or 3, and only if
            // an expiry time is set and has not passed. Example: an expiry 60000 ms from now gives
            // remainingTime 60000 and starts the timer, while a past expiry gives a negative value
            // and hides both views. When none of these conditions holds, the timer views keep
            // their earlier visibility.
            if (mPresenter.isObtainSuccess() || memberTaskFastType == 2 || memberTaskFastType == 3 ) {
                //剩余时间倒计时
                    long expireTime = taskDetailBean.getExpireTime();
                    long remainingTime = expireTime - System.currentTimeMillis();
                if (expireTime != 0 && remainingTime >= 0) {
                    mLlTimeDesc.setVisibility(View.VISIBLE);
                    mTvTimeCount.setVisibility(View.VISIBLE);
                    mPresenter.startCountTime(remainingTime, mTvTimeCount);
                } else {
                    mLlTimeDesc.setVisibility(View.GONE);
                    mTvTimeCount.setVisibility(View.GONE);
                }

            }


        }

        // Sub-task content is rendered as HTML into the notice view, and its id is handed to the
        // presenter.
        if (null != taskDetailBean.getTaskFastSub()) {
            TaskDetailBean.TaskFastSubBean taskFastSub = taskDetailBean.getTaskFastSub();
            //子任务的基本信息详情

            Spanned spanned = Html.fromHtml(taskFastSub.getContent());

            mPresenter.setTaskFastSubId(taskFastSub.getId());
            mTvDetailNotice.setText(spanned);
        }



        List<TaskDetailBean.TaskFastSubListBean> taskFastSubList = taskDetailBean.getTaskFastSubList();
        // The day strip shows only when there are two or more sub-tasks; one or none hides it.
        if (null != taskFastSubList && taskFastSubList.size() > 1) {
            mMoreDay.setVisibility(View.VISIBLE);
            mMoreDayAdapter.replaceAll(taskFastSubList);
        } else {
            mMoreDay.setVisibility(View.GONE);
        }



        //设置任务列表
        List<TaskDetailBean.TaskFastStepListBean> taskFastStepList = taskDetailBean.getTaskFastStepList();

        // Steps are shown before they are counted, and the loop index below matches their position
        // in the adapter.
        mAdapter.replaceAll(taskFastStepList);

        // Read from this answer: mTaskFast may be unset or left from another task.
        boolean rejected = null != taskDetailBean.getTaskFast() && taskDetailBean.getTaskFast().getMemberTaskFastType() == 4;
        // A step can need text, an image or both. For example, steps [text, image, text+image]
        // give mNeedInputCount 2 and mNeedUploadImageCount 2. For a type 4 answer, the earlier
        // content and image paths go into the presenter's maps under the step index, so a
        // resubmission without changes can pass the button checks.
        if (null != taskFastStepList) {
            for (int i = 0; i < taskFastStepList.size(); i++) {
                TaskDetailBean.TaskFastStepListBean taskFastStepListBean = taskFastStepList.get(i);
                if (taskFastStepListBean.getIsUploadText() == 1) {
                    mNeedInputCount++;
                    if (rejected) {
                        mPresenter.getInputContent().put(i, taskFastStepListBean.getContent());
                    }
                }
                if (taskFastStepListBean.getIsUploadImg() == 1) {
                    mNeedUploadImageCount++;
                    if (rejected) {
                        mPresenter.getUpLoadImageParams().put(i, taskFastStepListBean.getImgPath());
                    }
                }
            }

        }
    }

    /**
     * 内容显示
     *
     * @param memberTaskFastType
     */
    private void taskFastTypeStatus(int memberTaskFastType) {
        // Maps the member task type to the action button label; any value other than 1 to 6 or 8
        // gets the expired label.
        switch (memberTaskFastType) {
            case 1:
                mTaskBtnStatus.setText("立即抢占任务");
                break;
            case 2:
                mTaskBtnStatus.setText("提交任务");
                break;
            case 3:
                mTaskBtnStatus.setText("待审核");
                break;
            case 4:
                mTaskBtnStatus.setText("审核不通过(可再次提交)");
                break;
            case 5:
                mTaskBtnStatus.setText("领取奖励");
                break;
            case 6:
                mTaskBtnStatus.setText("奖励已下发");
                break;
            case 8:
                mTaskBtnStatus.setText("审核不通过");
                break;
            default:
                mTaskBtnStatus.setText("已失效");
                break;
        }

    }

    @Override
    protected void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentActivityResult(requestCode, resultCode, data);
        // Request code 21 brings back a picked picture path under the picture_result extra, which
        // is passed to the presenter; results without data are ignored.
        if (requestCode == 21 && data != null) {
            //改变UI
            String selectimagePath = data.getStringExtra("picture_result");
            L.e("123==:" + selectimagePath);
            mPresenter.setIvSelectImagePath(selectimagePath);

        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onFragmentDestroy() {
        super.onFragmentDestroy();

        // Stops the presenter's countdown before dropping it; the scroll listener checks for a
        // null presenter because of this.
        if(mPresenter != null){
            mPresenter.cancelCountDownTimer();
            mPresenter= null;
        }


    }
}
