/*
 * Banner adapter that loads one image per URL string with Glide, center-cropped and showing a
 * placeholder. Each image view reports focus gained or lost and clicks to two optional listeners.
 * Unlike the category adapters, the handlers are always attached, and the listeners are
 * null-checked only when an event fires. That lets the host set them before or after binding.
 */
package com.taldevo.yntvapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taldevo.yntvapp.R;

import java.util.List;

/**
 * 广播栏adapter
 **/
public class BannerDataAdapter extends RecyclerView.Adapter<BannerDataAdapter.ViewHolder> {
    private List<String> images;
    /**
     * Drawable shown in the image view while its picture is still loading.
     */
    private int defaultImg = R.mipmap.ic_banner_error1;
    private Context mContext;
    private OnClickListener mBannerOnClickListener;
    private OnFocusListener mBannerOnFocusListener;

    public BannerDataAdapter(Context mContext, List<String> images) {
        this.mContext = mContext;
        this.images = images;
    }

    public void setBannerOnClickListener(OnClickListener mBannerOnClickListener) {
        this.mBannerOnClickListener = mBannerOnClickListener;
    }

    public void setBannerOnFocusListener(OnFocusListener mBannerOnFocusListener) {
        this.mBannerOnFocusListener = mBannerOnFocusListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching keeps the item root's layout params
        // intact.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_launcher_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // dontAnimate() skips Glide's cross-fade. DiskCacheStrategy.SOURCE keeps the original
        // downloaded data in the disk cache.
        Glide.with(mContext).load(images.get(position)).centerCrop().dontAnimate().placeholder(defaultImg).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageView);
        //焦点图
        holder.imageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The listener is checked when the event fires, so one set after binding still
                // receives focus changes.
                if (mBannerOnFocusListener != null) {
                    if (hasFocus) {
                        mBannerOnFocusListener.onBannerFocus(true);
                    } else {
                        mBannerOnFocusListener.onBannerFocus(false);
                    }
                }
            }
        });
        //点击图片事件
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerOnClickListener != null) {
                    // Reports the position captured when this holder was bound, not one read at
                    // click time.
                    mBannerOnClickListener.onBannerClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }

    /**
     * Receives the adapter position of a clicked banner image.
     */
    public interface OnClickListener {
        void onBannerClick(int position);
    }

    /**
     * Receives true when a banner image gains focus and false when it loses focus.
     */
    public interface OnFocusListener {
        void onBannerFocus(boolean isFocus);
    }
}
