/*
 * Builds a page view by inflating a fixed layout into itself and showing the constructor's caption
 * in that layout's text view.
 */
package com.taldevo.yntvapp.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldevo.yntvapp.R;

public class AtlasViewPagerLayout extends LinearLayout {

    private Context mContext;
    private static final String TAG = "AtlasViewPagerLayout";
    private LinearLayout linearLayout;
    private String mPicString;
    private String mText;
    private TextView text;

    public AtlasViewPagerLayout(Context context,String picString,String text){
        super(context);
        mContext=context;
        mPicString=picString;
        mText=text;
        initView();
    }

    public void initView() {
        // A null root drops the inflated root's own layout parameters, so addView gives it this
        // LinearLayout's default ones.
        linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_atlas_viewpager,null);
        addView(linearLayout);
        // This searches the child that was just added, so it must come after addView.
        text=findViewById(R.id.text);
        text.setText(mText);
    }
}
