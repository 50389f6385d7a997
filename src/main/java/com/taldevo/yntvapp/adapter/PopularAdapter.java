/*
 * Renders CategoryMenuBean.DataBean names as radio buttons in a RecyclerView menu. Focus drives
 * selection: a focused button becomes checked and reports its position to the select listener, and
 * an unfocused one is unchecked. setLastPosition names the item that should take focus when it is
 * bound.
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

import java.util.ArrayList;

public class PopularAdapter extends RecyclerView.Adapter<PopularAdapter.PopularViewHolder> {

    private ArrayList<CategoryMenuBean.DataBean> categoryMenuList;
    private Context mContext;
    private int mType;
    private OnCategoryLeftItemSelectListener onCategoryLeftItemSelectListener;
    /**
     * -1 matches no position, since positions start at 0, so no button requests focus until
     * setLastPosition is called.
     */
    private int lastPosition = -1;

    public PopularAdapter(Context context, ArrayList categoryMenuList, int mType) {
        this.mContext = context;
        this.mType = mType;
        this.categoryMenuList = categoryMenuList;
    }

    /**
     * Applies at the next bind of that position. For example, after setLastPosition(2), binding
     * position 2 requests focus, which checks the button and reports 2 to the listener.
     */
    public void setLastPosition(int position) {
        this.lastPosition = position;
    }

    public void setOnCategoryLeftItemSelectListener(OnCategoryLeftItemSelectListener listener) {
        this.onCategoryLeftItemSelectListener = listener;
    }

    @Override
    public PopularViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopularViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_popular_item, null));
    }

    @Override
    public void onBindViewHolder(PopularViewHolder holder, int position) {
        // Both the name and the raw list's element cast happen here; an element of another type
        // throws ClassCastException.
        holder.radioButton.setText(categoryMenuList.get(position).getName());
        if (onCategoryLeftItemSelectListener != null) {
            holder.radioButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.radioButton.setChecked(true);
                        onCategoryLeftItemSelectListener.onCategoryLeftItemSelectListener(holder.itemView, holder.getLayoutPosition());
                    } else {
                        holder.radioButton.setChecked(false);
                    }
                }
            });
        }
        // The focus request comes after the focus listener is attached, so the resulting focus
        // change reaches the newly set listener.
        if (lastPosition == position) {
            holder.radioButton.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return categoryMenuList.size();
    }

    class PopularViewHolder extends RecyclerView.ViewHolder {

        private RadioButton radioButton;

        public PopularViewHolder(View itemView) {
            super(itemView);
            this.radioButton = itemView.findViewById(R.id.popular_left_button);
        }
    }
}
