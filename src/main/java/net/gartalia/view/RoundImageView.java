/*
 * Avatar view that reuses the personal-centre rounded image view and switches both constructors to
 * the circle type.
 */
package net.gartalia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片（头像）：旧版圆角图片的圆形
 */
public class RoundImageView extends com.bririvio.main.personalcenter.view.RoundImageView {

    public RoundImageView(Context context) {
        super(context);
        setType(TYPE_CIRCLE);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(TYPE_CIRCLE);
    }
}
