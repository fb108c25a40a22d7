/*
 * Wraps whatever adapter is set in an inner adapter that puts header views first and footer views
 * last. When an empty view is set and the real adapter has no items, a single empty view replaces
 * the data rows. Header, footer and empty views get reserved negative view types, so the wrapper
 * builds their holders itself and passes every other type to the real adapter. Adding or removing
 * headers, footers or the empty view refreshes the whole wrapper, and the wrapper relays the real
 * adapter's change notifications. Click and long-click listeners are attached when data rows are
 * bound.
 */
package com.ixneria.core.widget.krv;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持头部、尾部、空视图和条目点击的 RecyclerView。
 * 设置的 Adapter 被包装，点击回调中的 position 是数据位置（不含头部）。
 * 头尾视图总是按普通条目排列（isSupportGrid 不改变排列）。
 */
public class HzztBaseRecyclerView extends RecyclerView {
    /**
     * Header i gets view type MIN_VALUE + i, footer i gets MIN_VALUE/2 + i, and the empty view
     * gets MIN_VALUE/4. The real adapter's own view types must stay outside these ranges, or its
     * rows would be treated as headers or footers.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;
    private static final int TYPE_EMPTY = Integer.MIN_VALUE / 4;

    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private View mEmptyView;
    private boolean mEmptyHideLoadMore;
    private WrapAdapter mWrapAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public HzztBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Setting null clears the wrapper, and later header, footer or empty-view changes then
        // notify nothing.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    public void addHeaderView(View view, boolean isSupportGrid) {
        // a header inflated without a parent has no layout params and would wrap its content
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaders.add(view);
        changed();
    }

    public boolean removeHeaderView(View view) {
        // If the view was not a header, this returns false and sends no refresh; changed() always
        // returns true, so a real removal returns true.
        return mHeaders.remove(view) && changed();
    }

    public void addFooterView(View view) {
        // Footers added this way behave exactly like those from the two-argument overload.
        addFooterView(view, false);
    }

    public void addFooterView(View view, boolean isSupportGrid) {
        mFooters.add(view);
        changed();
    }

    public boolean removeFooterView(View view) {
        return mFooters.remove(view) && changed();
    }

    public boolean hasLoadMoreView(View view) {
        // Reports whether the view is currently one of the footers, whatever it actually shows.
        return mFooters.contains(view);
    }

    /**
     * @param hideLoadMore 显示空视图时是否隐藏尾部（加载更多）
     */
    public void setEmptyView(View emptyView, boolean hideLoadMore) {
        mEmptyView = emptyView;
        mEmptyHideLoadMore = hideLoadMore;
        changed();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * 是否正在显示空视图（已设置空视图且没有数据）
     */
    public boolean isShowEmptyView() {
        // True only when an adapter has been set and the real adapter reports zero items; a
        // header-only list still counts as empty.
        return mEmptyView != null && mWrapAdapter != null && mWrapAdapter.mInner.getItemCount() == 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * This is a no-op until setAdapter has run, so headers added earlier simply show up on the
     * first layout. It returns true so the remove methods can chain it with &&.
     */
    private boolean changed() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(HzztBaseRecyclerView parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(HzztBaseRecyclerView parent, View view, int position);
    }

    /**
     * 顺序：头部、数据（或空视图）、尾部
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;

        WrapAdapter(Adapter inner) {
            mInner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    // Range changes are shifted by the header count so they land on the right
                    // wrapper rows. Inserts, removals and moves below fall back to a full refresh
                    // instead.
                    notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private int middleCount() {
            // The empty view takes exactly one row in place of the data.
            return isShowEmptyView() ? 1 : mInner.getItemCount();
        }

        private int footerCount() {
            // Footers are dropped only while the empty view shows and hideLoadMore was requested.
            return isShowEmptyView() && mEmptyHideLoadMore ? 0 : mFooters.size();
        }

        @Override
        public int getItemCount() {
            // Example: 2 headers, no data with an empty view, 1 footer and hideLoadMore false
            // gives 2 + 1 + 1 = 4 rows.
            return mHeaders.size() + middleCount() + footerCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaders.size()) {
                return TYPE_HEADER + position;
            }
            position -= mHeaders.size();
            if (position >= middleCount()) {
                // Example: with 2 headers, 3 rows and 1 footer, position 5 becomes 3 after
                // removing the headers. That is not below 3, so it gets footer type MIN_VALUE/2 +
                // 0.
                return TYPE_FOOTER + position - middleCount();
            }
            return isShowEmptyView() ? TYPE_EMPTY : mInner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == TYPE_EMPTY) {
                view = mEmptyView;
            } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size()) {
                view = mHeaders.get(viewType - TYPE_HEADER);
            } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooters.size()) {
                view = mFooters.get(viewType - TYPE_FOOTER);
            }
            if (view == null) {
                return mInner.onCreateViewHolder(parent, viewType);
            }
            // A view can have only one parent, so a header or footer still attached to an old
            // holder's parent is detached before it is wrapped again.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // ViewHolder is abstract, so an empty anonymous subclass wraps the ready-made view.
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Delegates with an empty payload list, so the real adapter always receives the
            // payload overload.
            onBindViewHolder(holder, position, new ArrayList<>());
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position, @NonNull List<Object> payloads) {
            final int dataPosition = position - mHeaders.size();
            // Headers, footers and the empty view have nothing to bind. Only positions that map
            // into the real adapter's range are forwarded.
            if (dataPosition < 0 || dataPosition >= mInner.getItemCount() || isShowEmptyView()) {
                return;
            }
            mInner.onBindViewHolder(holder, dataPosition, payloads);
            if (mOnItemClickListener != null) {
                // The listener is attached only if one was set at bind time, so a listener set
                // later affects rows only as they are rebound.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not at bind time, so it
                        // stays correct after rows shift. Example: adapter position 4 with 2
                        // headers reports data position 2.
                        mOnItemClickListener.onItemClick(HzztBaseRecyclerView.this, v,
                                holder.getAdapterPosition() - mHeaders.size());
                    }
                });
            }
            if (mOnItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return mOnItemLongClickListener.onItemLongClick(HzztBaseRecyclerView.this, v,
                                holder.getAdapterPosition() - mHeaders.size());
                    }
                });
            }
        }
    }
}
