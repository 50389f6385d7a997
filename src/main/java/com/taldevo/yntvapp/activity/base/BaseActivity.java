/*
 * Base activity that fixes one startup order for every subclass: onCreate hides the system bars,
 * sets the layout from getLayout(), binds ButterKnife views, builds the shared progress dialog,
 * and only then calls initView() and initData(). Subclasses supply just the layout id and the two
 * hooks, so inside initView() the bound views and mMProgressDialog already exist. onDestroy()
 * dismisses that dialog.
 */
package com.taldevo.yntvapp.activity.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.taldevo.yntvapp.R;
import com.maning.mndialoglibrary.MProgressDialog;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 加载对话框
     */
    protected MProgressDialog mMProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar flags are applied to the window's decor view first, so the layout set next is
        // laid out with the navigation and status bars already hidden.
        hideBottomUIMenu();
        //设置布局
        setContentView(getLayout());
        //ButterKnife绑定
        ButterKnife.bind(this);
        //配置dialog
        configDialogDefault();
        //控件初始化，初始化数据的前奏
        initView();
        //最后调用此方法进行数据初始化
        initData();
    }

    /**
     * Builds a new dialog and replaces the field, so a second call drops the old instance without
     * dismissing it.
     */
    public void configDialogDefault() {
        // Touching outside cancels the dialog. Colours come from app resources, and stroke width 0
        // draws no border.
        mMProgressDialog = new MProgressDialog.Builder(this)
                .isCanceledOnTouchOutside(true)
                .setBackgroundWindowColor(getResources().getColor(R.color.lucency))
                //设置背景颜色
                .setBackgroundViewColor(getResources().getColor(R.color.colorDialogProgressRimColor))
                //设置圆角Size
                .setCornerRadius(20)
                //设置边框颜色和宽度
                .setStrokeColor(getResources().getColor(R.color.colorDialogProgressRimColor))
                .setStrokeWidth(0)
                //设置菊花的颜色，以及菊花的宽度
                .setProgressColor(getResources().getColor(R.color.theme_color))
                .setProgressWidth(3)
                //设置菊花底部的圆环颜色，以及圆环宽度
                .setProgressRimColor(Color.WHITE)
                .setProgressRimWidth(4)
                //文字颜色
                .setTextColor(getResources().getColor(R.color.theme_color))
                //创建
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only once onCreate has reached configDialogDefault(). Dismissing it
        // here keeps a showing dialog from leaking its window after the activity is gone.
        if (null != mMProgressDialog) {
            mMProgressDialog.dismiss();
        }
    }

    /**
     * 隐藏底部虚拟按键
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        // From KitKat on, the immersive flag keeps the bars hidden while the user touches the
        // screen. On older versions the navigation bar returns on the first touch.
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * 布局的layoutId
     *
     * @return layoutId
     */
    public abstract int getLayout();

    /**
     * 控件初始化
     */
    public abstract void initView();

    /**
     * 数据处理
     */
    public abstract void initData();
}
