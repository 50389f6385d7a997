/*
 * Feeds a typed list of MicroviewBean.DataBean entries into a RecyclerView of picture-only tiles
 * built from the atlas detail item layout. Unlike the titled tiles, nothing but the image is
 * bound. The host sets an optional click listener and an optional focus listener before items are
 * bound. Each bind attaches handlers that report the holder's current layout position, and focus
 * shows or hides the selection marker.
 */
package com.taldevo.yntvapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.bean.MicroviewBean;
import com.taldevo.yntvapp.listener.OnCategoryLeftItemSelectListener;
import com.taldevo.yntvapp.listener.OnCategoryRightItemClickListener;

import java.util.ArrayList;

public class MicroviewDetailAdapter extends RecyclerView.Adapter<MicroviewDetailAdapter.MicroviewDetailViewHolder> {
    private Context mContext;
    private OnCategoryLeftItemSelectListener onItemSelectListener;
    private OnCategoryRightItemClickListener onItemClickListener;
    /**
     * Holds the caller's list itself; it has no default value, so a null constructor argument
     * makes getItemCount throw.
     */
    private ArrayList<MicroviewBean.DataBean> mList;


    /**
     * The list parameter is generic here, so element types are checked at compile time.
     */
    public MicroviewDetailAdapter(Context context, ArrayList<MicroviewBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnCategoryLeftItemSelectListener(OnCategoryLeftItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public void setCategoryRightOnItemClickListener(OnCategoryRightItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public MicroviewDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is given, so RecyclerView attaches the view itself.
        return new MicroviewDetailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_atlas_detail_item, null));
    }

    @Override
    public void onBindViewHolder(MicroviewDetailViewHolder holder, int position) {
        Glide.with(mContext).load(mList.get(position).getTitlePic()).into(holder.titlePic);
        // Listeners are read only when a tile is bound, so changing them later affects only tiles
        // bound afterwards.
        if (onItemClickListener != null) {
            holder.categoryItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onCategoryRightItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
        if (onItemSelectListener != null) {
            holder.categoryItemRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The marker is shown before the listener runs, so the focused tile is
                        // already marked when the host reacts.
                        holder.select.setVisibility(View.VISIBLE);
                        onItemSelectListener.onCategoryLeftItemSelectListener(holder.itemView, holder.getLayoutPosition());
                    } else {
                        // INVISIBLE hides the marker but keeps its layout space.
                        holder.select.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MicroviewDetailViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout categoryItemRl;
        private ImageView select;
        private ImageView titlePic;

        public MicroviewDetailViewHolder(View view) {
            super(view);
            this.categoryItemRl = view.findViewById(R.id.category_item_rl);
            this.select = view.findViewById(R.id.category_select);
            this.titlePic = view.findViewById(R.id.category_titlePic);
        }
    }
}
