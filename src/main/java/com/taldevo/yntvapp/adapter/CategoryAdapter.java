/*
 * Left-hand category menu that shows one radio button per CategoryMenuBean.DataBean, labelled with
 * its name. The host controls three pieces of state through setters: canFocus toggles
 * focusability, lastPosition makes that row request focus, and checkPosition marks the one checked
 * row. All three are applied only in onBindViewHolder, so a change shows only after the affected
 * rows are rebound, for example by a notify call. Focus gains and clicks go to their listeners
 * with the current layout position.
 */
package com.taldevo.yntvapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.bean.CategoryMenuBean;
import com.taldevo.yntvapp.listener.OnCategoryLeftItemSelectListener;
import com.taldevo.yntvapp.listener.OnCategoryMenuClickListener;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private static final String TAG = "CategoryAdapter";

    private Context mContext;
    /**
     * -1 matches no adapter position, so no row requests focus until a real position is set.
     */
    private int lastPosition = -1;
    /**
     * -1 leaves every row unchecked.
     */
    private int checkPosition = -1;
    private ArrayList<CategoryMenuBean.DataBean> categoryMenuList;
    private OnCategoryLeftItemSelectListener onCategoryLeftItemSelectListener;
    private OnCategoryMenuClickListener onCategoryMenuClickListener;
    private boolean canFocus = true;

    public CategoryAdapter(Context context, ArrayList list) {
        mContext = context;
        categoryMenuList = list;
    }

    //列表中的item是否可获取焦点
    public void setCanFocus(boolean focus) {
        canFocus = focus;
    }

    /**
     * Only read during binding, so it takes effect when that row is next bound.
     */
    public void setLastPosition(int position) {
        lastPosition = position;
    }

    public void setCheckPosition(int position) {
        checkPosition = position;
    }

    public void setOnCategoryLeftItemSelectListener(OnCategoryLeftItemSelectListener onCategoryLeftItemSelectListener) {
        this.onCategoryLeftItemSelectListener = onCategoryLeftItemSelectListener;
    }

    public void setOnCategoryMenuClickListener(OnCategoryMenuClickListener onCategoryMenuClickListener) {
        this.onCategoryMenuClickListener = onCategoryMenuClickListener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_popular_item, null));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.radioButton.setText(categoryMenuList.get(position).getName());
        if (onCategoryLeftItemSelectListener != null) {
            holder.radioButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Only focus gain is reported, and losing focus sends nothing.
                        onCategoryLeftItemSelectListener.onCategoryLeftItemSelectListener(holder.itemView, holder.getLayoutPosition());
                    }
                }
            });
        }

        if (onCategoryMenuClickListener != null) {
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCategoryMenuClickListener.onCategoryMenuClickListener(holder.itemView, holder.getLayoutPosition());
                }
            });
        }

        // Reapplied on every bind, so a recycled holder takes the current setting rather than its
        // old one.
        if (canFocus) {
            holder.radioButton.setFocusable(true);
        } else {
            holder.radioButton.setFocusable(false);
        }

        // Focus is requested while the row is bound, so moving focus to a row the layout has not
        // yet bound waits until it scrolls into view.
        if (lastPosition == position) {
            holder.radioButton.requestFocus();
        }

        // Both branches are needed because holders are recycled. For example, with checkPosition
        // 2, a holder first bound at position 2 and reused at position 7 is set unchecked here.
        if (checkPosition == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return categoryMenuList.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.popular_left_button);
        }
    }
}
