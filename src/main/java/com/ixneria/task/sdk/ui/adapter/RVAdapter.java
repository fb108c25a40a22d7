/*
 * Generic RecyclerView adapter for a single item layout. It inflates one layout resource per row,
 * hands each row's ViewHolder and item to the subclass's convert, and forwards whole-row clicks to
 * one listener. The adapter owns the item list: replaceAll and addAll change it and then refresh
 * the whole list. The ViewHolder caches child views by id, so repeated binds skip findViewById.
 */
package com.ixneria.task.sdk.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：一种条目布局，子类在 convert 里绑定数据，点击整条回调 OnItemClickListener
 */
public abstract class RVAdapter<T> extends RecyclerView.Adapter<RVAdapter.ViewHolder> {
    private final int mLayoutResId;
    /**
     * Backing list. getData() returns this same instance, so changes made through it appear only
     * after a notify call.
     */
    private final List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public RVAdapter(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // A new click listener is set on every bind, replacing the one left on the recycled row.
        convert(holder, mData.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, because items
                // may have moved since then. NO_POSITION means the holder is being removed, so the
                // click is dropped.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, mData.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 替换全部数据，null 清空
     */
    public void replaceAll(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据（加载更多）
     */
    public void addAll(List<T> data) {
        if (data != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return mData;
    }

    public T getData(int position) {
        return mData.get(position);
    }

    public int getDataSize() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Object data, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Cache from view id to child view. A lookup that found nothing stores null, so the next
         * call searches again.
         */
        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Unchecked cast to the caller's expected type. A mismatch only surfaces as a
         * ClassCastException where the caller assigns the result.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return (V) view;
        }

        public void setText(int id, CharSequence text) {
            TextView textView = getView(id);
            textView.setText(text);
        }

        public void setImage(int id, int resId) {
            ImageView imageView = getView(id);
            imageView.setImageResource(resId);
        }
    }
}
