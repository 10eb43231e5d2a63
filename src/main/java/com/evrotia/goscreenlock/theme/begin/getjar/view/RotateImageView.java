/*
 * An image view that paints one bitmap, scaled to a square of LPConstant.sBatteryPowerWidth per
 * side and rotated about that square's centre by an angle set from outside.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.widget.ImageView;

/**
 * 旋转图片
 */
public class RotateImageView extends ImageView {

	private float mDegree = 0.0f;

	private Bitmap mBitmap;
	private Bitmap mNewBitmap;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, int drawableId) {
		super(context);

		// 将图片缩放为电池电量区域的大小
		mBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		int newWidth = LPConstant.sBatteryPowerWidth;
		int newHeight = LPConstant.sBatteryPowerWidth;
		Matrix matrix = new Matrix();

		// Each axis is scaled on its own, so a non-square source is stretched: a 300x200 image
		// with a 600 target gets factors 2.0 and 3.0.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);

		mNewBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * Only stores the angle; it takes effect at the next draw, which this method does not request.
	 */
	public void setDegree(float degree) {
		mDegree = degree;
	}

	public float getDegree() {
		return mDegree;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		canvas.rotate(mDegree, LPConstant.sBatteryPowerWidth / 2, LPConstant.sBatteryPowerWidth / 2);
		canvas.drawBitmap(mNewBitmap, 0, 0, null);
		canvas.restore();
	}
}
