package com.taldevo.yntvapp.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ExtendRecyclerView extends RecyclerView {

    public ExtendRecyclerView(Context context) {
        super(context);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写dispatchKeyEvent(),在上下键时，如果焦点已经在首项或末项，按up或down返回true，表示已消费
     * 否则，返回super.dispatchKeyEvent(event)，交给系统做处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are inspected. Key-up and all other keys fall through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Null when no child holds focus. FocusFinder then searches from this view's own
                // focus state.
                View currentFocuse = this.getFocusedChild();
                View nextFocus = null;
                // Any exception from the search leaves nextFocus null, so the key is consumed.
                try {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        nextFocus = FocusFinder.getInstance().findNextFocus(this, currentFocuse, View.FOCUS_UP);
                    } else {
                        nextFocus = FocusFinder.getInstance().findNextFocus(this, currentFocuse, View.FOCUS_DOWN);
                    }
                } catch (Exception e) {

                }
                // With this view as root, the search covers only its laid-out descendants, so null
                // means the first or last item was reached only when the list cannot scroll further
                // that way. Returning true stops the parent from moving focus out.
                if (nextFocus == null && !canScrollVertically(keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1)) {
                    if (currentFocuse != null) {
                        currentFocuse.requestFocus();
                    }
                    return true;
                }
            }

        }
        return super.dispatchKeyEvent(event);
    }

}
