/*
 * Shows one fast task's details and drives it through its status from a single bottom button.
 * onCreate reads the task id and scene code from the intent, builds a TaskDetailPresenter, wires a
 * header view (icon, reward, countdown, tags, extra-day list) above a step list, and asks the
 * presenter to fetch the task. The presenter answers through the ITaskDetailView callbacks.
 * taskDetailInfo resets per-load state, fills the header, relabels the button and counts how many
 * steps need text or images. The click handler later checks those counts against what the
 * presenter has collected before it uploads anything.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.StringUtils;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.IView.earn.ITaskDetailView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskDetailBean;
import com.ixneria.task.sdk.presenter.earn.TaskDetailPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.guide.NewbieGuide;
import com.ixneria.task.sdk.ui.widgets.guide.core.Controller;
import com.ixneria.task.sdk.ui.widgets.guide.model.GuidePage;
import com.ixneria.task.sdk.ui.widgets.guide.model.HighLight;
import com.ixneria.task.sdk.ui.widgets.guide.model.HighlightOptions;
import com.ixneria.task.sdk.ui.widgets.guide.model.RelativeGuide;
import com.umeng.umcrash.UMCrash;

import java.util.List;
import java.util.Map;

public class FastTaskDetailActivity extends HzztBaseActivity implements ITaskDetailView {
    private TaskDetailPresenter mPresenter;
    private HzztRecyclerView mRecyclerView;
    private ImageView mTaskDetailIcon;
    private TextView mTvTaskName;
    private TextView mTvTaskDesc;
    private TextView mTvReward;
    private TextView mTvTimeCount;
    private LinearLayout mLlTimeDesc;
    private TextView mTvDetailNotice;
    private TextView mTaskBtnStatus;
    private View mHeaderView;
    /**
     * Read from the intent in onCreate; it is passed both to the first fetch and to obtainFastTask
     * when the task is grabbed.
     */
    private String mTaskFastId;

    private RVAdapter mAdapter;
    /**
     * Stays null until a load returns a task. The click handler and the step loop in
     * taskDetailInfo both depend on it.
     */
    private TaskDetailBean.TaskFastBean mTaskFast;
    private String mSenseCode;
    /**
     * Both counters are recomputed from the step list on every load. The click handler compares
     * them with what the presenter holds.
     */
    private int mNeedInputCount;
    private int mNeedUploadImageCount;
    private LinearLayout mLlTaskInfo;
    private TextView mTvStep;
    private View mBottomLine;
    private LinearLayout mLlFastTaskHeader;
    private RecyclerView mMoreRecycler;
    private RecyclerView mTagRecyclerView;
    private RVAdapter mMoreDayAdapter;
    private View mMoreDay;
    private RVAdapter mTagAdapter;
    private LinearLayout mLlTaskNotice;
    private TextView mTvRejectReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_task_detail);
        // A missing extra yields null, which is passed on to the presenter unchanged.
        mTaskFastId = getIntent().getStringExtra("taskFastId");
        mSenseCode = getIntent().getStringExtra("senseCode");
        // The presenter must exist before initView, because initRecyclerView and setTagAdapter
        // take their adapters from it.
        mPresenter = new TaskDetailPresenter(this, this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mRecyclerView = (HzztRecyclerView) findViewById(R.id.recycle_view);
        // The header is inflated without a parent, so its children are found through mHeaderView.
        // The button, divider and reject-reason view are looked up in the activity layout instead.
        mHeaderView = View.inflate(this, R.layout.layout_task_detail_header, null);
        mTaskDetailIcon = mHeaderView.findViewById(R.id.task_detail_icon);
        mTvTimeCount = mHeaderView.findViewById(R.id.task_detail_count_down);
        mLlTimeDesc = mHeaderView.findViewById(R.id.task_detail_count_desc);
        mTvTaskName = mHeaderView.findViewById(R.id.task_detail_name);
        mTvTaskDesc = mHeaderView.findViewById(R.id.task_detail_desc);
        mTvReward = mHeaderView.findViewById(R.id.task_detail_reward_money);
        mTvDetailNotice = mHeaderView.findViewById(R.id.task_detail_notice);
        mLlTaskInfo = mHeaderView.findViewById(R.id.rl_task_info);
        mTvStep = mHeaderView.findViewById(R.id.tv_sep);
        mTaskBtnStatus = findViewById(R.id.task_detail_btn_status);
        mLlFastTaskHeader = mHeaderView.findViewById(R.id.ll_fast_task_header);
        mMoreRecycler = mHeaderView.findViewById(R.id.recycle_view_more);
        mMoreDay = mHeaderView.findViewById(R.id.header_more_day);
        mTagRecyclerView = mHeaderView.findViewById(R.id.tag_recycle_view);
        mLlTaskNotice = mHeaderView.findViewById(R.id.ll_task_notice);
        mBottomLine = findViewById(R.id.base_header_divider);
        mTvRejectReason = findViewById(R.id.tv_reject_reason);
        initRecyclerView();
        setTagAdapter();
    }

    public void setTagAdapter() {
        // Tags come from a presenter-built adapter and scroll horizontally inside the header.
        mTagAdapter = mPresenter.tagAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mTagRecyclerView.setAdapter(mTagAdapter);
        mTagRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initRecyclerView() {
        mAdapter = mPresenter.getAdapter(R.layout.layout_item_task_detail);
        mMoreDayAdapter = mPresenter.getMoreDayAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The list neither pages nor pulls to refresh. Its content is replaced only by replaceAll
        // after each load.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setRefreshEnabled(false);
        // The header becomes the first item of the step list, so it scrolls together with the
        // steps.
        mRecyclerView.addHeaderView(mHeaderView);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getRecyclerView().getItemAnimator();
        // Turns off the change cross-fade, so steps redraw in place when they are updated. The
        // cast relies on the default animator being a SimpleItemAnimator.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mMoreRecycler.setLayoutManager(linearLayoutManager);
        mMoreRecycler.setAdapter(mMoreDayAdapter);
    }

    private void initData() {
        // The loading view shown here is hidden by taskDetailInfo, onError or onRequestError,
        // whichever the presenter calls.
        showLoading();
        mPresenter.getFastTaskInfo(mTaskFastId, mSenseCode);
    }

    private void initListener() {
        mRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The presenter's scroll flag is true while the list is dragged or settling and
                // false once it is idle. The null checks matter because onDestroy clears
                // mPresenter.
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
            public void onClick(View view) {
                // task details not loaded yet
                if (mTaskFast == null) {
                    return;
                }
                int memberTaskFastType = mTaskFast.getMemberTaskFastType();
                // Status 8 does nothing. Statuses 5, 6 and unknown values match no branch below,
                // so they also do nothing.
                if (8 == memberTaskFastType) {
                    return;
                }
                // Status 1 grabs the task. Statuses 2 and 4 submit it after checking images, then
                // text. Status 3 only tells the user that review is pending.
                if (1 == memberTaskFastType) {
                    mPresenter.obtainFastTask(mTaskFastId);
                } else if (2 == memberTaskFastType ||
                        4 == memberTaskFastType) {
                    Map<Integer, String> upLoadImageParams = mPresenter.getUpLoadImageParams();
                    // Only counts are compared. For example, if three steps need an image and the
                    // presenter holds two, the user is told that steps are unfinished and nothing
                    // is uploaded.
                    if (mNeedUploadImageCount != upLoadImageParams.size()) {
                        mPresenter.showMessage("还有步骤未完成，请补全资料提交任务");
                        return;
                    }
                    if (judgeInputText()) return;
                    mPresenter.upLoadTask();
                } else if (3 == memberTaskFastType) {
                    mPresenter.showMessage("正在审核中！请耐心等待审核结果。");
                }

            }
        });
    }

    /**
     * 输入框填写检测
     */
    private boolean judgeInputText() {
        // Returns true when submission must stop. When no step needs text, it always returns
        // false.
        if (mNeedInputCount > 0) {
            int hasuploadTextCount = 0;
            Map<Integer, String> inputContent = mPresenter.getInputContent();
            for (Map.Entry<Integer, String> stringEntry : inputContent.entrySet()) {
                String value = stringEntry.getValue();
                // An empty value ends the loop. Later entries are then neither counted nor
                // phone-checked, so the total falls short and the check below blocks the upload.
                if (TextUtils.isEmpty(value)) break;
                hasuploadTextCount++;

                int key = stringEntry.getKey();
                // The map key is used as the index into the step adapter, to find the step that
                // asked for this text.
                TaskDetailBean.TaskFastStepListBean stepListBean = (TaskDetailBean.TaskFastStepListBean) mAdapter.getData(key);
                if (stepListBean != null) {
                    // A step whose description mentions a phone number must hold a value that
                    // StringUtils.isPhone accepts. Otherwise the first such failure stops
                    // submission.
                    if (stepListBean.getStepDesc().contains("手机号码") || stepListBean.getStepDesc().contains("手机号")) {
                        boolean phone = StringUtils.isPhone(value);
                        if (!phone) {
                            mPresenter.showMessage("请填写正确的手机号码！");
                            return true;
                        }
                    }

                }
            }

            // For example, two text steps with one filled give 1 != 2, so the "steps unfinished"
            // message is shown and true is returned.
            if (hasuploadTextCount != mNeedInputCount) {
                mPresenter.showMessage("还有步骤未完成，请补全资料提交任务");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        // Unlike onRequestError, this also writes a custom crash log line with the class name
        // before showing a centered toast.
        UMCrash.generateCustomLog(this.getClass().getSimpleName(), "onRequestError|" + msg);
        ToastUtil.showCenterToast(this, msg);
    }

    @Override
    public void onRequestError(String msg) {
        hideLoading();
        showMessage(msg);
    }


    @Override
    public void taskDetailInfo(TaskDetailBean bean) {
        hideLoading();
        // A null bean hides the loading view but leaves the previous content in place.
        if (bean == null) return;
        // Counters and the presenter's collected inputs are reset first, so a reload does not add
        // to the previous load's totals.
        mNeedInputCount = 0;
        mNeedUploadImageCount = 0;
        if (mPresenter != null) {
            mPresenter.clearSelectData();
        }
        if (bean.getTaskFast() != null) {
            mTaskFast = bean.getTaskFast();
            // The rejection reason is shown only when the failure cause is non-empty; otherwise
            // the view is removed from the layout.
            if (!TextUtils.isEmpty(mTaskFast.getFailureCause())) {
                mTvRejectReason.setVisibility(View.VISIBLE);
                mTvRejectReason.setText(mTaskFast.getFailureCause());
            } else {
                mTvRejectReason.setVisibility(View.GONE);
            }
            // The icon gets 10 px rounded corners. DiskCacheStrategy.ALL caches both the source
            // and the transformed image.
            RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new RoundedCorners(10));
            Glide.with(mTaskDetailIcon).load(mTaskFast.getIconPath()).apply(bitmapTransform)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(mTaskDetailIcon);
            mTvTaskName.setText(mTaskFast.getName());
            String taskLevel = mTaskFast.getTaskLevel();
            // The medal is drawn to the right of the name. setBounds is required because
            // setCompoundDrawables uses the drawable's own bounds. Any other level keeps whatever
            // drawable was set before.
            if (TextUtils.equals("gold", taskLevel)) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_gold_medal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvTaskName.setCompoundDrawables(null, null, drawable, null);
            } else if (TextUtils.equals("silver", taskLevel)) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_silver_medal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvTaskName.setCompoundDrawables(null, null, drawable, null);
            } else if (TextUtils.equals("bronze", taskLevel)) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_bronze_medal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvTaskName.setCompoundDrawables(null, null, drawable, null);
            }
            mTvTaskDesc.setText(mTaskFast.getDescription());

            // For example, reward 5 with unit "coins" shows "+5coins".
            mTvReward.setText("+" + mTaskFast.getReward() + mTaskFast.getUnit());
            int memberTaskFastType = mTaskFast.getMemberTaskFastType();
            // The presenter receives the task before the button is relabelled and before the steps
            // are bound.
            mPresenter.setTaskFastBean(mTaskFast);
            taskFastTypeStatus(memberTaskFastType);
            if (mTaskFast.getTagList() != null) {
                mTagAdapter.replaceAll(mTaskFast.getTagList());
            }

            // The countdown runs after a successful grab or in status 2 or 3. An expire time of 0
            // hides the countdown row instead.
            if (mPresenter.isObtainSuccess() ||
                    memberTaskFastType == 2 ||
                    memberTaskFastType == 3) {
                long expireTime = bean.getExpireTime();
                if (expireTime == 0) {
                    mLlTimeDesc.setVisibility(View.GONE);
                } else {
                    mLlTimeDesc.setVisibility(View.VISIBLE);
                    // Remaining time is in milliseconds from now. For example, an expiry 60000 ms
                    // ahead gives 60000, and a past expiry gives a negative value that is passed
                    // on as is.
                    long remainingTime = expireTime - System.currentTimeMillis();
                    mPresenter.startCountTime(remainingTime, mTvTimeCount);
                }
            }
        }
        if (bean.getTaskFastSub() != null) {
            TaskDetailBean.TaskFastSubBean taskFastSub = bean.getTaskFastSub();
            // The sub-task content is rendered as HTML, and its id is kept in the presenter.
            Spanned fromHtml = Html.fromHtml(taskFastSub.getContent());
            mPresenter.setTaskFastSubId(taskFastSub.getId());
            mTvDetailNotice.setText(fromHtml);
        }

        List<TaskDetailBean.TaskFastSubListBean> taskFastSubList = bean.getTaskFastSubList();
        // The extra-day list is shown only with two or more entries; zero or one hides it.
        if (taskFastSubList != null && taskFastSubList.size() > 1) {
            mMoreDay.setVisibility(View.VISIBLE);
            mMoreDayAdapter.replaceAll(taskFastSubList);
        } else {
            mMoreDay.setVisibility(View.GONE);
        }
        // Steps wait for their task: binding a step and the loop below both read the task's status,
        // which a first load that brings no task leaves unknown.
        List<TaskDetailBean.TaskFastStepListBean> taskFastStepList = mTaskFast == null ? null : bean.getTaskFastStepList();
        mAdapter.replaceAll(taskFastStepList);
        if (taskFastStepList != null) {
            // Each step flagged for text or images adds to the matching counter. For example,
            // steps flagged text, image, and text plus image give 2 inputs and 2 images.
            for (int i = 0; i < taskFastStepList.size(); i++) {
                TaskDetailBean.TaskFastStepListBean stepListBean = taskFastStepList.get(i);
                if (stepListBean.getIsUploadText() == 1) {
                    mNeedInputCount++;
                    // In status 4 the earlier answers are prefilled into the presenter, keyed by
                    // step index, so a resubmission passes the count checks without fresh input.
                    if (mTaskFast.getMemberTaskFastType() == 4) {
                        mPresenter.getInputContent().put(i, stepListBean.getContent());
                    }
                }
                if (stepListBean.getIsUploadImg() == 1) {
                    mNeedUploadImageCount++;
                    if (mTaskFast.getMemberTaskFastType() == 4) {
                        mPresenter.getUpLoadImageParams().put(i, stepListBean.getImgPath());
                    }
                }
            }
        }


        // The guide is scheduled again after every load.
        showGuideView();
    }

    /**
     * 任务状态
     *
     * @param memberTaskFastType
     */
    private void taskFastTypeStatus(int memberTaskFastType) {
        // Status 7 and any unlisted value fall to the default "expired" label.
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 21 with result data is handled. The path under "picture_result" goes
        // to the presenter, and it may be null if the extra is missing.
        if (requestCode == 21 && data != null) {
            String picture_result = data.getStringExtra("picture_result");
            L.e("123==:" + picture_result);
            mPresenter.setIvSelectImagePath(picture_result);
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and the presenter dropped before the base class tears down.
        // Listeners that still fire check for null.
        if (mPresenter != null) {
            mPresenter.cancelCountDownTimer();
            mPresenter = null;
        }
        super.onDestroy();
    }

    private void showGuideView() {
        // Posting waits until the views have been laid out, so the coordinates read below are
        // measured values.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                HighlightOptions options0 = new HighlightOptions.Builder().build();
                HighlightOptions options = new HighlightOptions.Builder()
                        .setRelativeGuide(new RelativeGuide(R.layout.fast_task_detail_common_guide, Gravity.BOTTOM, 40) {
                            @Override
                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View guideView) {
                                // Both side margins become half the original left margin. For
                                // example, a left margin of 40 gives 20 on each side.
                                marginInfo.rightMargin = marginInfo.leftMargin / 2;
                                marginInfo.leftMargin = marginInfo.rightMargin;
                                L.e("1234==", "leftMargin: " + marginInfo.leftMargin);
                                L.e("1234==", "topMargin: " + marginInfo.topMargin);
                                L.e("1234==", "rightMargin: " + marginInfo.rightMargin);
                            }

                            @Override
                            protected void onLayoutInflated(View view, Controller controller) {
                                super.onLayoutInflated(view, controller);
                                ((ImageView) view.findViewById(R.id.iv_guide)).setImageDrawable(getResources().getDrawable(R.drawable.ic_task_condition));
                            }
                        }).build();

                HighlightOptions options2 = new HighlightOptions.Builder()
                        .setRelativeGuide(new RelativeGuide(R.layout.fast_task_detail_common_guide, Gravity.TOP, 40) {
                            @Override
                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View guideView) {
                                marginInfo.rightMargin = marginInfo.leftMargin / 2;
                                marginInfo.leftMargin = marginInfo.rightMargin;
                                L.e("1234==", "leftMargin: " + marginInfo.leftMargin);
                                L.e("1234==", "topMargin: " + marginInfo.topMargin);
                                L.e("1234==", "rightMargin: " + marginInfo.rightMargin);
                            }

                            @Override
                            protected void onLayoutInflated(View view, Controller controller) {
                                super.onLayoutInflated(view, controller);
                                ((ImageView) view.findViewById(R.id.iv_guide)).setImageDrawable(getResources().getDrawable(R.drawable.ic_task_bottom_condition));
                            }
                        }).build();
                // The guide has three pages: the task-info area with its own layout, the fast-task
                // header with a hint below it, and a rectangle from the step label to the divider
                // with a hint above it. The rectangle's right edge is the divider's right edge
                // minus 16 dp converted to pixels.
                NewbieGuide.with(FastTaskDetailActivity.this).setLabel("fast_task_view_guide").setShowCounts(1)
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLightWithOptions(mLlTaskInfo, HighLight.Shape.RECTANGLE, options0).setLayoutRes(R.layout.fast_task_detail_task_info_guide))
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLightWithOptions(mLlFastTaskHeader, HighLight.Shape.RECTANGLE, options)
                        )
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLightWithOptions(new RectF(mTvStep.getLeft(),
                                                mTvStep.getTop() + 100, mBottomLine.getRight() - DensityUtil.dip2px(FastTaskDetailActivity.this, 16.0F), mBottomLine.getBottom()), options2
                                )
                        )
                        .show();
            }
        });

    }
}
