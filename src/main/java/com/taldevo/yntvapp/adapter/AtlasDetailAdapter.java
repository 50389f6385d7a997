/*
 * Image-only item adapter that can show recommendation, museum or atlas entries from a single
 * class. The type passed to the constructor picks which list field is filled. onBindViewHolder and
 * getItemCount switch on that same type to read it. Rows show only the cover picture with no
 * title. Click and focus handling matches the other category adapters: each is attached only if
 * its listener is set at bind time, and each reports the layout position.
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
import com.taldevo.yntvapp.bean.AtlasBean;
import com.taldevo.yntvapp.bean.MuseumBean;
import com.taldevo.yntvapp.bean.RecommentBean;
import com.taldevo.yntvapp.listener.OnCategoryLeftItemSelectListener;
import com.taldevo.yntvapp.listener.OnCategoryRightItemClickListener;

import java.util.ArrayList;

public class AtlasDetailAdapter extends RecyclerView.Adapter<AtlasDetailAdapter.AtlasDetailViewHolder> {
    private ArrayList<MuseumBean.DataBean> museumList;
    private ArrayList<AtlasBean.DataBean> atlasList;
    private ArrayList<RecommentBean.DataBean> recommentList;
    private Context mContext;
    private OnCategoryLeftItemSelectListener onItemSelectListener;
    private OnCategoryRightItemClickListener onItemClickListener;
    /**
     * Set once in the constructor with no setter, so every later call keeps reading the list
     * chosen then.
     */
    private int type;

    /**
     * type = 1 or 5 uses recommentList, 3 uses museumList, 6 uses atlasList. Any other value
     * leaves every list null, so the count is 0 and nothing is bound.
     */
    public AtlasDetailAdapter(Context context, ArrayList list, int type) {
        mContext = context;
        switch (type) {
            //推荐
            case 1:
                recommentList = list;
                break;
            //博物馆详情专辑
            case 3:
                museumList = list;
                break;
            //推荐
            case 5:
                recommentList = list;
                break;
            //专辑
            case 6:
                atlasList = list;
                break;
        }
        // Stored even when it matches no case, so getItemCount() falls through to 0 for such
        // values.
        this.type = type;
    }

    public void setOnCategoryLeftItemSelectListener(OnCategoryLeftItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void setCategoryRightOnItemClickListener(OnCategoryRightItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public AtlasDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout_* attributes are dropped and the
        // LayoutManager applies defaults.
        return new AtlasDetailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_atlas_detail_item, null));
    }

    @Override
    public void onBindViewHolder(AtlasDetailViewHolder holder, int position) {
        // Must stay in step with the constructor's switch. For example, type 5 with 4 items gives
        // a count of 4, and binds read recommentList.get(0) to get(3). No case is needed for other
        // types, because a count of 0 means bind is never called.
        switch (type) {
            //推荐
            case 1:
                Glide.with(mContext).load(recommentList.get(position).getTitlePic()).into(holder.titlePic);
                break;
            case 3:
                Glide.with(mContext).load(museumList.get(position).getTitlePic()).into(holder.titlePic);
                break;
            //推荐
            case 5:
                Glide.with(mContext).load(recommentList.get(position).getTitlePic()).into(holder.titlePic);
                break;
            //专辑
            case 6:
                Glide.with(mContext).load(atlasList.get(position).getTitlePic()).into(holder.titlePic);
                break;
        }
        // Handlers are set only if the listener was registered before this bind. A holder reused
        // later keeps its earlier handler.
        if (onItemClickListener != null) {
            holder.categoryItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onCategoryRightItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
        if (onItemSelectListener != null) {
            holder.categoryItemRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The marker is shown only while the row holds focus, and the select listener
                    // fires only when focus is gained.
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
        // Returns the size of the list the type selected. If the caller passed null for that type,
        // reading the size throws.
        switch (type) {
            case 1:
                return recommentList.size();
            case 3:
                return museumList.size();
            case 5:
                return recommentList.size();
            case 6:
                return atlasList.size();
        }
        return 0;
    }


    /**
     * Unlike the atlas list holder, this one has no title view, matching the image-only item
     * layout.
     */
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
