/*
 * Presents MuseumBean.DataBean entries as category tiles in a RecyclerView, loading each picture
 * with Glide and setting its title. Creation takes the list, then the host sets click and
 * focus-select listeners, which onBindViewHolder reads when it binds each tile. A tile gaining
 * focus shows its marker and reports its position, and a tile losing focus hides the marker.
 */
package com.taldevo.yntvapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.bean.MuseumBean;
import com.taldevo.yntvapp.listener.OnCategoryLeftItemSelectListener;
import com.taldevo.yntvapp.listener.OnCategoryRightItemClickListener;

import java.util.ArrayList;

public class MuseumAdapter extends RecyclerView.Adapter<MuseumAdapter.MuseumViewHolder> {
    private Context mContext;
    private OnCategoryLeftItemSelectListener onCategoryLeftItemSelectListener;
    private OnCategoryRightItemClickListener onCategoryRightItemClickListener;
    /**
     * No default value is set, so the list passed to the constructor must not be null or
     * getItemCount will throw.
     */
    private ArrayList<MuseumBean.DataBean> musList;

    /**
     * Accepts a raw ArrayList; a non-MuseumBean.DataBean element throws ClassCastException when
     * its tile is bound, not here.
     */
    public MuseumAdapter(Context context, ArrayList musList) {
        this.mContext = context;
        this.musList = musList;
    }

    public void setOnCategoryLeftItemSelectListener(OnCategoryLeftItemSelectListener listener) {
        this.onCategoryLeftItemSelectListener = listener;
    }

    public void setCategoryRightOnItemClickListener(OnCategoryRightItemClickListener listener) {
        this.onCategoryRightItemClickListener = listener;
    }

    @Override
    public MuseumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent; RecyclerView adds it to the list itself.
        return new MuseumViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_category_item, null));
    }

    @Override
    public void onBindViewHolder(MuseumViewHolder holder, int position) {
        Glide.with(mContext).load(musList.get(position).getTitlePic()).into(holder.titlePic);
        holder.title.setText(musList.get(position).getTitle());
        // Handlers are attached at bind time, so a listener set after the list is shown reaches a
        // tile only on its next bind.
        if (onCategoryRightItemClickListener != null) {
            holder.categoryItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the layout position at click time, so the index is current even if
                    // items shifted after binding.
                    onCategoryRightItemClickListener.onCategoryRightItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
        if (onCategoryLeftItemSelectListener != null) {
            holder.categoryItemRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.select.setVisibility(View.VISIBLE);
                        onCategoryLeftItemSelectListener.onCategoryLeftItemSelectListener(holder.itemView, holder.getLayoutPosition());
                    } else {
                        // INVISIBLE keeps the marker's space while hiding it.
                        holder.select.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return musList.size();
    }

    class MuseumViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout categoryItemRl;
        private ImageView select;
        private ImageView titlePic;
        private TextView title;

        public MuseumViewHolder(View view) {
            super(view);
            this.categoryItemRl = view.findViewById(R.id.category_item_rl);
            this.select = view.findViewById(R.id.category_select);
            this.titlePic = view.findViewById(R.id.category_titlePic);
            this.title = view.findViewById(R.id.category_title);
        }
    }
}
