/*
 * Image toggle that flips the public open flag between 0 and 1 on each click, swaps the drawable
 * to match and passes the new state as a boolean to an optional listener. It starts in the off
 * state with the off drawable.
 */
package com.bririvio.main.traffic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bririvio.main.R;

/**
 * 开关图片：点击在开（open 为 1）和关（open 为 0）之间切换
 */
public class SwitchImageView extends ImageView implements View.OnClickListener {

    /**
     * 1:开 0:关
     */
    public int open = 0;
    private OnChangeListener onChangeListener;

    public SwitchImageView(Context context) {
        this(context, null);
    }

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.gesture_off);
        // The view registers itself as its click handler, so setting another click listener
        // replaces the toggle.
        setOnClickListener(this);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public void onClick(View v) {
        open = open == 1 ? 0 : 1;
        setImageResource(open == 1 ? R.drawable.gesture_on : R.drawable.gesture_off);
        if (onChangeListener != null) {
            onChangeListener.onChange(open == 1);
        }
    }

    public interface OnChangeListener {
        void onChange(boolean state);
    }
}
