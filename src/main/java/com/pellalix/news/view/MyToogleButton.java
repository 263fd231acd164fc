/*
 * Draws a toggle switch from two bitmaps, a track image with a slider image drawn over it. While a
 * finger is down, the slider follows the touch X and stays clamped inside the track. On release,
 * the state becomes on if the lift point is at or past the track's midpoint, and the listener
 * hears only real changes. The view's size comes from the track bitmap, so that bitmap must be set
 * before measuring.
 */
package com.pellalix.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>
 * 功能描述:自定义switch
 * </p>
 */
public class MyToogleButton extends View {

	private Bitmap switchBackgrounBitmap;
	private Bitmap slideButtonBackgroundBitmap;
	private boolean isTouch;
	private int currentX;
	private boolean currentState;
	
	public MyToogleButton(Context context, AttributeSet attrs) {

		super(context, attrs);
		//xml方式初始化
		String namespace = "http://schemas.android.com/apk/res/com.itheima.mytooglebutton";
		// Attributes are read from a custom namespace, and -1 is returned when an attribute is
		// absent.
		int switchBackgroundResId = attrs.getAttributeResourceValue(namespace, "switchBackgroundRes", -1);
		setSwitchBackgroundResource(switchBackgroundResId);
		
		int slideBackgroundResId = attrs.getAttributeResourceValue(namespace, "slideBackgroundRes", -1);
		setSlideBackgroundResource(slideBackgroundResId);
		
		boolean currentState = attrs.getAttributeBooleanValue(namespace, "currentState", false);
		setCurrentState(currentState);
	}

	public MyToogleButton(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	public MyToogleButton(Context context) {

		super(context);
	}

	public void setSwitchBackgroundResource(int switchBackground) {

		switchBackgrounBitmap = BitmapFactory.decodeResource(getResources(),
				switchBackground);
	}

	public void setSlideBackgroundResource(int slideButtonBackground) {

		slideButtonBackgroundBitmap = BitmapFactory.decodeResource(
				getResources(), slideButtonBackground);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view takes exactly the track bitmap's size and overrides whatever the parent's
		// measure specs produced.
		setMeasuredDimension(switchBackgrounBitmap.getWidth(),
				switchBackgrounBitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		canvas.drawBitmap(switchBackgrounBitmap, 0, 0, null);
		if (isTouch) {
			// Centers the slider on the touch. For example, with a 100 px track and a 40 px
			// slider, a touch at 90 gives left 70, which is clamped to 60.
			int left = currentX - slideButtonBackgroundBitmap.getWidth() / 2;
			if (left < 0) {
				left = 0;
			} else if (left > switchBackgrounBitmap.getWidth()
					- slideButtonBackgroundBitmap.getWidth()) {
				left = switchBackgrounBitmap.getWidth()
						- slideButtonBackgroundBitmap.getWidth();
			}
			canvas.drawBitmap(slideButtonBackgroundBitmap, left, 0, null);
		} else {
			int left = 0;
			// At rest the slider sits flush right when on and flush left when off.
			if (currentState) {
				left = switchBackgrounBitmap.getWidth()
						- slideButtonBackgroundBitmap.getWidth();
			} else {
				left = 0;
			}
			canvas.drawBitmap(slideButtonBackgroundBitmap, left, 0, null);
		}
	}

	public void setCurrentState(boolean b) {

		currentState = b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouch = true;
			currentX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = (int) event.getX();
			break;
		case MotionEvent.ACTION_UP:
			isTouch = false;
			currentX = (int) event.getX();
			boolean tempState = false;
			// For example, with a 100 px track, releasing at x 50 turns the switch on, since 50 >=
			// 50.
			int backCenter = switchBackgrounBitmap.getWidth() / 2;
			if (currentX >= backCenter) {
				tempState = true;
			}
			// The listener fires only on a change, and it sees the new value before currentState
			// is updated.
			if (tempState != currentState) {
				if (mListener != null) {
					mListener.onStateChanged(tempState);
				}
			}
			currentState = tempState;
			break;

		default:
			break;
		}
		// 重新调用onDraw()
		invalidate();
		// Returning true claims the whole gesture, so MOVE and UP events keep arriving here.
		return true;
	}

	private OnMyToogleButtonChangedListener mListener;

	public void setOnMyToogleButtonChangedListener(
			OnMyToogleButtonChangedListener listener) {

		mListener = listener;
	}

	/**
	 * 定义一个事件监听器
	 * 
	 */
	public interface OnMyToogleButtonChangedListener {

		public void onStateChanged(boolean state);
	}
}
