/*
 * Makes RadioButtons anywhere under this layout act as one group. After inflation each such button
 * gets a shared listener. Checking a button goes through check, which unchecks the previous button
 * by id, checks the new one and reports the id to the group listener. Buttons are looked up by id,
 * so each one needs a distinct id.
 */
package tools777.igdownload.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside nested layouts: checking one unchecks the others.
 */
public class XRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }

    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking events, and the group's own calls to setChecked, are ignored, so check
            // does not call itself again.
            if (!mProtectFromCheckedChange && isChecked) {
                check(buttonView.getId());
            }
        }
    };

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listenTo(this);
    }

    private void listenTo(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(mChildListener);
            } else if (child instanceof ViewGroup) {
                // Buttons in nested layouts get the listener too, at any depth.
                listenTo((ViewGroup) child);
            }
        }
    }

    public void check(int id) {
        // Checking the current id again does nothing and fires no callback.
        if (id == mCheckedId) return;
        mProtectFromCheckedChange = true;
        setChecked(mCheckedId, false);
        setChecked(id, true);
        mProtectFromCheckedChange = false;
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setChecked(int id, boolean checked) {
        // NO_ID, or an id not found under this layout, changes nothing, so check(View.NO_ID) only
        // unchecks the current button.
        View view = id == View.NO_ID ? null : findViewById(id);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
