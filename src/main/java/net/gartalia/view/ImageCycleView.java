/*
 * Home-page advert carousel that fits the generic cycling view to advert beans. setImageResources
 * hands the list to the base class through setItems and stores the listener. displayImage and
 * onImageClick then forward to that listener. imageUrl tells the base class which field holds each
 * advert's image URL.
 */
package net.gartalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import net.gartalia.bean.AdvertAndUpdateVersionBean;

/**
 * 首页广告轮播
 */
public class ImageCycleView extends BaseImageCycleView<AdvertAndUpdateVersionBean.DataBean.AdvertsBean> {

    private ImageCycleViewListener listener;

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResources(List<AdvertAndUpdateVersionBean.DataBean.AdvertsBean> list, ImageCycleViewListener listener) {
        // displayImage and onImageClick use this listener without a null check, so it must be
        // non-null before the base class displays or clicks anything.
        this.listener = listener;
        setItems(list);
    }

    @Override
    String imageUrl(AdvertAndUpdateVersionBean.DataBean.AdvertsBean item) {
        return item.getContUrl();
    }

    @Override
    void displayImage(String url, ImageView imageView) {
        listener.displayImage(url, imageView);
    }

    @Override
    void onImageClick(AdvertAndUpdateVersionBean.DataBean.AdvertsBean item, int position, View imageView) {
        listener.onImageClick(item, position, imageView);
    }

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(AdvertAndUpdateVersionBean.DataBean.AdvertsBean info, int position, View imageView);
    }
}
