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
import com.taldevo.yntvapp.bean.AtlasBean;
import com.taldevo.yntvapp.bean.MuseumBean;
import com.taldevo.yntvapp.bean.RecommentBean;
import com.taldevo.yntvapp.listener.OnCategoryLeftItemSelectListener;
import com.taldevo.yntvapp.listener.OnCategoryRightItemClickListener;

import java.util.ArrayList;

/**
 * One adapter for three bean list types. type decides which list is read. Only that one is set;
 * the others stay null.
 */
public class AtlasDetailAdapter extends RecyclerView.Adapter<AtlasDetailAdapter.AtlasDetailViewHolder> {
    private ArrayList<MuseumBean.DataBean> mList;
    private ArrayList<AtlasBean.DataBean> aList;
    private ArrayList<RecommentBean.DataBean> rList;
    private Context mContext;
    private OnCategoryLeftItemSelectListener onItemSelectListener;
    private OnCategoryRightItemClickListener onItemClickListener;
    private int type;

    /**
     * i = 1 or 5 uses rList, 3 uses mList, 6 uses aList. Any other value leaves every list null,
     * so the count is 0 and nothing is bound.
     */
    public AtlasDetailAdapter(Context context, ArrayList list, int i) {
        mContext = context;
        switch (i) {
            //推荐
            case 1:
                rList = list;
                break;
            //博物馆详情专辑
            case 3:
                mList = list;
                break;
            //推荐
            case 5:
                rList = list;
                break;
            //专辑
            case 6:
                aList = list;
                break;
        }
        // Must stay in step with the list set above. getItemCount and onBindViewHolder both switch
        // on it.
        type = i;
    }

    public void setOnCategoryLeftItemSelectListener(OnCategoryLeftItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void setCategoryRightOnItemClickListener(OnCategoryRightItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public AtlasDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is null, so the item XML's root layout params are dropped.
        return new AtlasDetailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_atlas_detail_item, null));
    }

    @Override
    public void onBindViewHolder(AtlasDetailViewHolder holder, int position) {
        // Binds only the picture. This item has no title view.
        switch (type) {
            //推荐
            case 1:
                Glide.with(mContext).load(rList.get(position).getTitlePic()).into(holder.titlePic);
                break;
            case 3:
                Glide.with(mContext).load(mList.get(position).getTitlePic()).into(holder.titlePic);
                break;
            //推荐
            case 5:
                Glide.with(mContext).load(rList.get(position).getTitlePic()).into(holder.titlePic);
                break;
            //专辑
            case 6:
                Glide.with(mContext).load(aList.get(position).getTitlePic()).into(holder.titlePic);
                break;
        }
        if (onItemClickListener != null) {
            holder.categoryItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the row position, not an item id. Read at click time, so it stays
                    // right after moves.
                    onItemClickListener.onCategoryRightItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
        if (onItemSelectListener != null) {
            holder.categoryItemRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The marker shows only while the row has focus. INVISIBLE keeps its space.
                    if (hasFocus) {
                        holder.select.setVisibility(View.VISIBLE);
                        onItemSelectListener.onCategoryLeftItemSelectListener(holder.itemView, holder.getLayoutPosition());
                    } else {
                        holder.select.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An unknown type gives 0 rows. This also keeps the null lists from being read.
        switch (type) {
            case 1:
                return rList.size();
            case 3:
                return mList.size();
            case 5:
                return rList.size();
            case 6:
                return aList.size();
        }
        return 0;
    }


    class AtlasDetailViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout categoryItemRl;
        private ImageView titlePic;
        private ImageView select;

        public AtlasDetailViewHolder(View itemView) {
            super(itemView);
            categoryItemRl = itemView.findViewById(R.id.category_item_rl);
            select = itemView.findViewById(R.id.category_select);
            titlePic = itemView.findViewById(R.id.category_titlePic);
        }
    }

}
