/*
 * Binds a list of AtlasBean.DataBean items into rows, each showing a cover image loaded with Glide
 * and a title. Clicks and focus changes on each row's RelativeLayout go to two optional listeners,
 * together with the row's current layout position. Focus also shows the row's select marker, and
 * losing focus hides it again. Each handler is attached in onBindViewHolder only when its listener
 * is already set, so listeners should be registered before the list is first bound.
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
import com.taldevo.yntvapp.bean.AtlasBean;
import com.taldevo.yntvapp.listener.OnCategoryLeftItemSelectListener;
import com.taldevo.yntvapp.listener.OnCategoryRightItemClickListener;

import java.util.ArrayList;

public class AtlasAdapter extends RecyclerView.Adapter<AtlasAdapter.AtlasViewHolder> {
    /**
     * The initializer is replaced in the constructor by the caller's list, which is kept by
     * reference rather than copied. The caller's later edits therefore show up after a notify
     * call. The list must not be null, since getItemCount() reads its size.
     */
    private ArrayList<AtlasBean.DataBean> atlasList = new ArrayList<>();
    private Context mContext;
    private OnCategoryLeftItemSelectListener onCategoryLeftItemSelectListener;
    private OnCategoryRightItemClickListener onCategoryRightItemClickListener;


    public AtlasAdapter(Context context, ArrayList list) {
        this.atlasList = list;
        this.mContext = context;
    }

    public void setOnCategoryLeftItemSelectListener(OnCategoryLeftItemSelectListener onCategoryLeftItemSelectListener) {
        this.onCategoryLeftItemSelectListener = onCategoryLeftItemSelectListener;
    }

    public void setCategoryRightOnItemClickListener(OnCategoryRightItemClickListener onCategoryRightItemClickListener) {
        this.onCategoryRightItemClickListener = onCategoryRightItemClickListener;
    }

    @Override
    public AtlasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent given, the item root's layout_* attributes are not applied, and the
        // LayoutManager supplies default layout params.
        return new AtlasViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_category_item, null));
    }

    @Override
    public void onBindViewHolder(AtlasViewHolder holder, int position) {
        Glide.with(mContext).load(atlasList.get(position).getTitlePic()).into(holder.titlePic);
        holder.title.setText(atlasList.get(position).getTitle());
        // Checked at bind time, so a listener set later reaches only rows bound after that.
        if (onCategoryRightItemClickListener != null) {
            holder.categoryItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, so it stays correct if the row
                    // has moved since it was bound.
                    onCategoryRightItemClickListener.onCategoryRightItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
        if (onCategoryLeftItemSelectListener != null) {
            holder.categoryItemRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // INVISIBLE keeps the marker's space, so the row does not shift when focus
                    // moves.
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
        return atlasList.size();
    }

    /**
     * Looks up the four child views once per holder so binding does not repeat findViewById.
     */
    class AtlasViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout categoryItemRl;
        private ImageView titlePic;
        private TextView title;
        private ImageView select;

        public AtlasViewHolder(View itemView) {
            super(itemView);
            categoryItemRl = itemView.findViewById(R.id.category_item_rl);
            select = itemView.findViewById(R.id.category_select);
            titlePic = itemView.findViewById(R.id.category_titlePic);
            title = itemView.findViewById(R.id.category_title);
        }
    }
}
