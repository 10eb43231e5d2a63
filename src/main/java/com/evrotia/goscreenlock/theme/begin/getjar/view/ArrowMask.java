/*
 * Draws an arrow whose visible part is cut by a mask that slides sideways, giving a sweeping
 * shine. A background thread steps a counter through 0 to 29 every 150 ms. Each step goes through
 * refreshMask, which turns it into a pixel offset and asks for a redraw, and onDraw then paints
 * the mask and the arrow into an offscreen layer. onPause stops the thread, onResume starts a new
 * one, and onDestroy also frees the bitmaps.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.evrotia.goscreenlock.theme.begin.getjar.R;

public class ArrowMask extends View {

	private Context mContext = null;
	
	private Bitmap mBitmap = null;
	private Bitmap mNewBitmap = null;
	private Bitmap mMaskBitmap = null;
	private Bitmap mNewMaskBitmap = null;
	private Paint mPaint = null;
	
	private int mPosition = 0;
	
	private float mX = 0;
	private float mY = 0;
	
	private boolean mIsRunning = false;
	 
	private Thread mThread;
	
	private int mPercent = 0;

	public ArrowMask(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);
		mMaskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_mask);
		
		// Mask and arrow are scaled to the same size so that their pixels line up when composited.
		mNewBitmap = changeSize(mBitmap, LPConstant.sArrowWidth, LPConstant.sArrowHeight);
		mNewMaskBitmap = changeSize(mMaskBitmap, LPConstant.sArrowWidth, LPConstant.sArrowHeight);
		
		mPaint = new Paint();
		
		startAnimation();
	}
	
	private Bitmap changeSize(Bitmap srcBitmap, int newWidth, int newHeight) {
		int width = srcBitmap.getWidth();
		int height = srcBitmap.getHeight();
		
		// Each axis gets its own factor, so the aspect ratio is not kept; for example, a source
		// 200 pixels wide scaled to 100 gives 0.5.
		float scaleWidth = ((float)newWidth) / width;
		float scaleHeight = ((float)newHeight) / height;
		
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);		
		return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),	
								   srcBitmap.getHeight(), matrix, true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The layer limits the SRC_OUT compositing to the arrow area, so it clears nothing already
		// drawn behind the view.
		int active = canvas.saveLayer(mX, mY, mX + mNewMaskBitmap.getWidth(), 
									  mY + mNewMaskBitmap.getHeight(), null,
									  Canvas.MATRIX_SAVE_FLAG | 
									  Canvas.CLIP_SAVE_FLAG | 
									  Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | 
									  Canvas.FULL_COLOR_LAYER_SAVE_FLAG | 
									  Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		// The mask starts a quarter of its width left of the arrow and moves right by mPosition.
		canvas.drawBitmap(mNewMaskBitmap, mX - mNewMaskBitmap.getWidth() / 4 + mPosition, mY, mPaint);

		// SRC_OUT keeps arrow pixels only where the mask left the layer transparent, so the mask
		// cuts a moving gap in the arrow.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

		canvas.drawBitmap(mNewBitmap, mX, mY, mPaint);
		// Resetting the mode lets the next frame draw the mask with normal blending.
		mPaint.setXfermode(null);
		canvas.restoreToCount(active);
	}
	
	public void startAnimation() {
		// Already running: a second thread would double the sweep's speed.
		if (mThread != null) {
			return;
		}
		mIsRunning = true;
		mThread = new Thread(mRunnable);
		mThread.start();
	}
	
	public void refreshMask(int percent) {
		mPercent = percent;
		// Maps the step to an offset from zero up to half the arrow width; for example, step 15
		// with a 120-pixel arrow gives 15 / 30 * 120 / 2 = 30.
		mPosition = (int)(percent / 30.0f * LPConstant.sArrowWidth / 2);
		postInvalidate();
	}
	
	private Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			while (mIsRunning && !Thread.currentThread().isInterrupted()) {
				// The field is pre-incremented and the result taken modulo 30, and refreshMask
				// stores the wrapped value back, so the steps run 1, 2, ... 29, 0 and repeat.
				refreshMask(++mPercent % 30);
				try {
					// Thirty steps of 150 ms make one sweep last 4.5 seconds.
					Thread.sleep(150);
				} catch (InterruptedException e) {
					// The interrupt is swallowed here; the loop ends because onPause and onDestroy
					// clear mIsRunning before interrupting.
					e.printStackTrace();
				}
			}
		}
	};
	
	public void onResume() {
		startAnimation();
	}
	
	public void onPause() {
		mIsRunning = false;
		if (mThread != null) {
			mThread.interrupt();
			// Clearing the reference lets a later startAnimation create a fresh thread.
			mThread = null;
		}
	}
	
	public void onDestroy() {
		if (mMaskBitmap != null && !mMaskBitmap.isRecycled()) {
			mMaskBitmap.recycle();
			mMaskBitmap = null;
		}

		if (mNewMaskBitmap != null && !mNewMaskBitmap.isRecycled()) {
			mNewMaskBitmap.recycle();
			mNewMaskBitmap = null;
		}

		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}

		if (mNewBitmap != null && !mNewBitmap.isRecycled()) {
			mNewBitmap.recycle();
			mNewBitmap = null;
		}

		if (mPaint != null) {
			mPaint = null;
		}

		mIsRunning = false;
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}
}
