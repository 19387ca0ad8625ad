/*
 * Decodes a drawable resource and returns a new bitmap with the same size and config, into which
 * only a circular clip of the image is drawn.
 */
package com.bririvio.main.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * @Description: 图片圆形处理
 */
public class CircleImgUtils {
	/**
	 * @Description: 图片圆形处理
	 * @param mContext
	 * @param resId
	 * @return Bitmap
	 */
	public static Bitmap circleImage(Context mContext, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
		Paint p = new Paint();
		Bitmap imagebuttonbg = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				bitmap.getConfig());// 创建画布
		Canvas canvas = new Canvas(imagebuttonbg);
		p.setAntiAlias(true);// 抗锯齿
		Path path = new Path();
		float x = bitmap.getHeight() / 2;
		float y = bitmap.getHeight() / 2;
		// The centre and radius all come from the height, with integer halving: a 120x100 image
		// gives a circle centred at (50, 50) with radius 50, touching the left edge.
		float sp = bitmap.getHeight() / 2; // 取Bitmap高度的一半为半径
		path.addCircle(x, y, sp, Path.Direction.CW); // 圆心,圆心,半径
		canvas.clipPath(path); // 非常关键,裁剪画布大小
		// 再绘制图片
		canvas.drawBitmap(bitmap, 0, 0, p);
		return imagebuttonbg;
	}
}
