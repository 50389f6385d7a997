/*
 * Shows InfoBean.DataBean items in the same row layout as the atlas list, each with a Glide-loaded
 * image and a title. Focus works as in the other category adapters: it toggles the select marker
 * and reports the layout position when focus is gained. A click instead reports the item's id,
 * taken from the bound position, through the same listener method. Handlers are attached only if
 * their listener is set before the row is bound.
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
import com.taldevo.yntvapp.bean.InfoBean;
import com.taldevo.yntvapp.listener.OnCategoryLeftItemSelectListener;
import com.taldevo.yntvapp.listener.OnCategoryRightItemClickListener;

import java.util.ArrayList;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {
    /**
     * The constructor replaces this initializer with the caller's list by reference, so that list
     * must not be null.
     */
    private ArrayList<InfoBean.DataBean> infoList = new ArrayList<>();

    private Context mContext;
    private OnCategoryLeftItemSelectListener onCategoryLeftItemSelectListener;
    private OnCategoryRightItemClickListener onCategoryRightItemClickListener;

    public InfoAdapter(Context context, ArrayList list) {
        this.infoList = list;
        this.mContext = context;
    }

    public void setOnCategoryLeftItemSelectListener(OnCategoryLeftItemSelectListener onCategoryLeftItemSelectListener) {
        this.onCategoryLeftItemSelectListener = onCategoryLeftItemSelectListener;
    }

    public void setCategoryRightOnItemClickListener(OnCategoryRightItemClickListener onCategoryRightItemClickListener) {
        this.onCategoryRightItemClickListener = onCategoryRightItemClickListener;
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent given, the item root's layout_* attributes are dropped and default params
        // are applied.
        return new InfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_category_item, null));
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        Glide.with(mContext).load(infoList.get(position).getTitlePic()).into(holder.titlePic);
        holder.title.setText(infoList.get(position).getTitle());
        if (onCategoryRightItemClickListener != null) {
            // The listener's int argument carries the item's id here, not a position. The item is
            // the one at the bind-time position, so a listener shared with the other adapters must
            // treat this adapter's value differently.
            holder.categoryItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //cid传递
                    onCategoryRightItemClickListener.onCategoryRightItemClick(holder.itemView, infoList.get(position).getId());
                }
            });
        }
        // Focus reports the layout position read when focus changes, unlike the click above.
        if (onCategoryLeftItemSelectListener != null) {
            holder.categoryItemRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.select.setVisibility(View.VISIBLE);
                        onCategoryLeftItemSelectListener.onCategoryLeftItemSelectListener(holder.itemView, holder.getLayoutPosition());
                    } else {
                        holder.select.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the caller's list at the time of asking.
        return infoList.size();
    }


    /**
     * Holds the row's container, image, title and select marker, looked up once per holder.
     */
    class InfoViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout categoryItemRl;
        private ImageView titlePic;
        private TextView title;
        private ImageView select;

        public InfoViewHolder(View itemView) {
            super(itemView);
            categoryItemRl = itemView.findViewById(R.id.category_item_rl);
            select = itemView.findViewById(R.id.category_select);
            titlePic = itemView.findViewById(R.id.category_titlePic);
            title = itemView.findViewById(R.id.category_title);
        }
    }
}
