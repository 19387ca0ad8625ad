/*
 * Shared base for image carousels: a FrameLayout holding a ViewPager and a row of dots at the
 * bottom. Subclasses supply the image URL, how to load it and what a tap does. setItems copies the
 * list, rebuilds the dots and a fresh adapter, selects the first dot and restarts the timer. While
 * cycling is on and there are at least two items, a main-thread Handler advances one page every 3
 * seconds, wrapping from the last page to the first. Any page change, by timer or by swipe,
 * recolours the dots.
 */
package net.gartalia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager 加底部圆点，每 3 秒自动翻页。
 * ImageCycleView 和 CaroulesImageCycleView 只是数据类型不同，共用这里的实现。
 */
abstract class BaseImageCycleView<T> extends FrameLayout {

    /**
     * Delay in milliseconds between automatic page turns.
     */
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<T> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by startImageCycle and cleared by pushImageCycle; cycleTask checks it before moving.
     */
    private boolean cycling;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 item the task ends without reposting, and it resumes only through the
            // next startImageCycle.
            if (cycling && items.size() > 1) {
                // Wraps around; with 5 items, page 4 goes to (4+1)%5 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size());
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    BaseImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(6);
        addView(indicator, lp);
        // Keeps the dots in step with manual swipes as well as timer turns.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /** 图片地址 */
    abstract String imageUrl(T item);

    abstract void displayImage(String url, ImageView imageView);

    abstract void onImageClick(T item, int position, View imageView);

    /**
     * The list is copied, so later changes to the caller's list don't reach the pager until
     * setItems runs again.
     */
    void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        indicator.removeAllViews();
        // A single item gets no dots; two or more get one dot each.
        for (int i = 0; i < items.size() && items.size() > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(6), dp(6));
            dlp.leftMargin = dp(3);
            dlp.rightMargin = dp(3);
            indicator.addView(dot, dlp);
        }
        // A new adapter makes every page rebuild from the new list.
        viewPager.setAdapter(new CycleAdapter());
        selectDot(0);
        startImageCycle();
    }

    /**
     * Builds a new oval drawable for each dot on every call: white for the selected position,
     * half-transparent white for the rest. A position with no dot leaves all dots dim.
     */
    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    /**
     * 开始自动轮播
     */
    public void startImageCycle() {
        // Removing first keeps repeated starts from stacking several timer chains.
        handler.removeCallbacks(cycleTask);
        cycling = true;
        handler.postDelayed(cycleTask, CYCLE_DELAY);
    }

    /**
     * 暂停自动轮播
     */
    public void pushImageCycle() {
        // Stops the timer chain; without this call the Handler keeps posting while cycling is set.
        cycling = false;
        handler.removeCallbacks(cycleTask);
    }

    /**
     * Rounds the same way as CommonUtils.dpToPx.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Each page object is its own ImageView, so instantiateItem returns the view and
         * destroyItem removes it.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Each page gets a new ImageView. Its click handler passes the item at the position
            // captured here.
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(items.get(position), position, imageView);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            displayImage(imageUrl(items.get(position)), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
