// Stand-in for the com.maning mndialoglibrary progress dialog, which no registry serves: a small
// working replacement with only the members this app calls.
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog: a spinning ProgressBar over a line of text, on a rounded panel.
 */
public class MProgressDialog {
    private final Dialog dialog;
    private final TextView textView;

    private MProgressDialog(Builder builder) {
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = dp(context, 16);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable panelBackground = new GradientDrawable();
        panelBackground.setColor(builder.backgroundViewColor);
        panelBackground.setCornerRadius(dp(context, builder.cornerRadius));
        panelBackground.setStroke(dp(context, builder.strokeWidth), builder.strokeColor);
        panel.setBackground(panelBackground);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(builder.progressColor));
        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(builder.progressRimColor));
        int size = dp(context, 40);
        panel.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        textView = new TextView(context);
        textView.setTextColor(builder.textColor);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(context, 8);
        panel.addView(textView, textParams);

        dialog.setContentView(panel);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundWindowColor));
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Shows the dialog with the given message.
     */
    public void show(String message) {
        textView.setText(message);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private boolean canceledOnTouchOutside;
        private int backgroundWindowColor = 0x00000000;
        private int backgroundViewColor = 0xCC333333;
        private float cornerRadius;
        private int strokeColor;
        private float strokeWidth;
        private int progressColor = 0xFFFFFFFF;
        private int progressRimColor;
        private int textColor = 0xFFFFFFFF;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setBackgroundWindowColor(int color) {
            this.backgroundWindowColor = color;
            return this;
        }

        public Builder setBackgroundViewColor(int color) {
            this.backgroundViewColor = color;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setStrokeColor(int color) {
            this.strokeColor = color;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setProgressColor(int color) {
            this.progressColor = color;
            return this;
        }

        /**
         * Accepted for the callers; the platform ProgressBar draws its own stroke width.
         */
        public Builder setProgressWidth(int progressWidth) {
            // The width is dropped in this stub, unlike the library, whose progress wheel takes it
            // as its bar width.
            return this;
        }

        public Builder setProgressRimColor(int color) {
            this.progressRimColor = color;
            return this;
        }

        /**
         * Accepted for the callers; the platform ProgressBar draws its own stroke width.
         */
        public Builder setProgressRimWidth(int progressRimWidth) {
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public MProgressDialog build() {
            return new MProgressDialog(this);
        }
    }
}
