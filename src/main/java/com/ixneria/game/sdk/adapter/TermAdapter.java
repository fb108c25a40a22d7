/*
 * Shows a list of Term items as a single-choice menu in a RecyclerView. Each row inflates
 * item_main, and its holder passes row clicks, with the holder's adapter position, to the listener
 * the adapter held when the row was created. updateSelect rewrites the isSelect flag on every Term
 * and redraws all rows. onBindViewHolder then picks the selected or normal background, icon and
 * title colour from that flag.
 */
package com.ixneria.game.sdk.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.bean.Term;

import java.util.List;

public class TermAdapter extends RecyclerView.Adapter<TermAdapter.ViewHolder> {

    /**
     * Kept by reference: updateSelect writes into these same Term objects, and changes the owner
     * makes to the list show only after a notify call.
     */
    private List<Term> mTermList;

    public TermAdapter(List<Term> data) {
        this.mTermList = data;
    }

    /**
     * Read in onCreateViewHolder, so set it before rows are first created; holders built earlier
     * keep the listener they were given.
     */
    private TermAdapter.OnItemClickListener mOnItemClickListener;

    public void setItemClickListener(TermAdapter.OnItemClickListener onItemListener) {
        mOnItemClickListener = onItemListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iconImage;

        TextView titleText;

        TextView descText;

        FrameLayout frameLayout;

        private OnItemClickListener mListener;


        public ViewHolder(View itemView, OnItemClickListener mListener) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.item_icon);
            titleText = itemView.findViewById(R.id.item_title);
            descText = itemView.findViewById(R.id.item_desc);
            frameLayout = itemView.findViewById(R.id.item_main_bg);
            this.mListener = mListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time and can be RecyclerView.NO_POSITION while the row
            // is being removed or rebound, so a listener should check it before indexing.
            if (mListener != null)
                mListener.onItemClick(v, getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main, viewGroup, false);
        return new ViewHolder(itemView, mOnItemClickListener);
    }

    /**
     * Any position outside 0..size-1, for example -1, leaves every item deselected. A full
     * notifyDataSetChanged rebinds both the old and the new selected row without tracking which
     * index was selected before.
     */
    public void updateSelect(int position) {
        // 只选中指定位置，其余全部取消选中
        for (int i = 0; i < mTermList.size(); i++) {
            if (i == position) {
                mTermList.get(i).isSelect = true;
            } else {
                mTermList.get(i).isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull TermAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Term term = mTermList.get(position);
        // Both branches set background, icon and colour because a recycled holder still shows
        // whatever the last bound item set.
        if (term.isSelect) {
            holder.frameLayout.setBackground(holder.frameLayout.getContext().getResources().getDrawable(R.drawable.item_main_bg_sel));
            holder.iconImage.setImageResource(term.iconSelResId);
            holder.titleText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.titleText.setTextColor(Color.parseColor("#4D4D4D"));
            holder.iconImage.setImageResource(term.iconResId);
            holder.frameLayout.setBackground(holder.frameLayout.getContext().getResources().getDrawable(R.drawable.item_main_bg));
        }
        holder.titleText.setText(term.title);
        holder.descText.setText(term.desc);
    }

    @Override
    public int getItemCount() {
        return mTermList.size();
    }
}
