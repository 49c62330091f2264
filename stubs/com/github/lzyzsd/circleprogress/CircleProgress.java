// Stand-in for com.github.lzyzsd.circleprogress.CircleProgress (not served on Maven Central): a circle filled clockwise to its progress, with the percent.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mMax = 100;
	private int mProgress;
	private int mFinishedColor = Color.rgb(66, 145, 241);
	private int mUnfinishedColor = Color.rgb(204, 204, 204);

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		mMax = max;
		invalidate();
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	public void setUnfinishedColor(int color) {
		mUnfinishedColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		mOval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		// Progress above the maximum shows a full circle.
		float done = mMax > 0 ? Math.max(0, Math.min(1f, (float) mProgress / mMax)) : 0;
		mPaint.setColor(mUnfinishedColor);
		canvas.drawOval(mOval, mPaint);
		mPaint.setColor(mFinishedColor);
		canvas.drawArc(mOval, -90, 360 * done, true, mPaint);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(size / 6);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Drawn low in the circle so an icon on its centre leaves it readable.
		canvas.drawText((int) (done * 100) + "%", mOval.centerX(), mOval.bottom - size / 8, mPaint);
	}
}
