/*
 * Binds the carousel base to PictureInfoBean.DataBean items. It takes each picture URL from the
 * bean and hands image loading and taps to a listener supplied with the list.
 */
package net.gartalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import net.gartalia.bean.PictureInfoBean;

/**
 * 首页和有线电视页的图片轮播
 */
public class CaroulesImageCycleView extends BaseImageCycleView<PictureInfoBean.DataBean> {

    private CaroulesImageCycleViewListener listener;

    public CaroulesImageCycleView(Context context) {
        this(context, null);
    }

    public CaroulesImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is stored before setItems, because the adapter built there calls back into it
     * when pages are created.
     */
    public void setImageResources(List<PictureInfoBean.DataBean> list, CaroulesImageCycleViewListener listener) {
        this.listener = listener;
        setItems(list);
    }

    @Override
    String imageUrl(PictureInfoBean.DataBean item) {
        return item.getPicUrl();
    }

    @Override
    void displayImage(String url, ImageView imageView) {
        // Throws if pages load before setImageResources has supplied a listener.
        listener.displayImage(url, imageView);
    }

    @Override
    void onImageClick(PictureInfoBean.DataBean item, int position, View imageView) {
        listener.onImageClick(item, position, imageView);
    }

    /**
     * displayImage receives the bean's getPicUrl value. onImageClick receives the bean, its page
     * index and the tapped view.
     */
    public interface CaroulesImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(PictureInfoBean.DataBean info, int position, View imageView);
    }
}
