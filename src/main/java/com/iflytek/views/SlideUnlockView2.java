/*
 * Draws a slide-to-unlock control: a block image centred between a left label (text, then image)
 * and a right label (image, then text), with a moving grey-to-white gradient over both labels. A
 * touch that lands within half a block width of the view centre drags the block. The offset moveX
 * - downX places the block and fades the label on the side it moves toward. On release, a drag of
 * at least a fifth of the width sets state 2 and notifies OnUnlockListener; a shorter drag is
 * animated back to centre. UnlockHandler runs both loops on the main thread: message 1 for the
 * return animation, and message 2 for the gradient, which reposts itself while the view is
 * reachable.
 */
package com.iflytek.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.ringdiyclient.common.R;

import java.lang.ref.WeakReference;

/**
 * 滑动解锁控件
 */
public class SlideUnlockView2 extends View {

	/**
	 * Receives onUnlock(true) after a left drag and onUnlock(false) after a right drag past the
	 * threshold; may be null, in which case unlocking only changes state.
	 */
	private OnUnlockListener listener;

	/**
	 * moveX - downX is the horizontal block offset used for drawing, fading and animating back;
	 * moveY only feeds the hit test on touch down.
	 */
	private float moveX, moveY, downX;

	/**
	 * 滑动块
	 */
	private Bitmap blockImage;

	/**
	 * 正在动画
	 */
	private boolean animating = false;

	/**
	 * 透明度
	 */
	private int alpha = 255;


	/**
	 * Set on an accepted touch down; onDraw fades a label only while this is true.
	 */
	private boolean pressed = false;
	/**
	 * Created in the field initializer so it exists before the constructor posts the first
	 * gradient message.
	 */
	Handler handler = new UnlockHandler(this);
	/**
	 * Holds the view only weakly, so queued messages do not keep it reachable; a message that
	 * arrives after the view is gone does nothing.
	 */
	private static final class UnlockHandler extends Handler {
		private WeakReference<SlideUnlockView2> viewRef;
		public UnlockHandler(SlideUnlockView2 view){
			viewRef = new WeakReference<SlideUnlockView2>(view);
		}
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			SlideUnlockView2 view = viewRef.get();
			if (view != null) {
				if (msg.what == 1) {
					float offsetX = 0;
					boolean finished = true;
					int width = view.getWidth();
					// Each tick moves the block 2% of the width back toward centre, e.g. 10px on a
					// 500px view, and snaps to downX once it would pass it.
					if (view.moveX - view.downX > 0) {// 向右划时响应
						view.moveX -= (width * 2.0f / 100);
						if (view.moveX - view.downX <= 0) {
							finished = true;
							view.moveX = view.downX;
						} else {
							finished = false;
							offsetX = view.moveX - view.downX;
						}
						// Uses the same range as during the drag, so the label fades back in as
						// the block returns.
						view.updateAlpha(offsetX, view.getRightWidth() + view.blockPadding);
						view.postInvalidate();
						view.handler.sendEmptyMessageDelayed(1, 5);
					} else if (view.moveX - view.downX < 0) {// 向左滑动时响应
						view.moveX += (width * 2.0f / 100);
						if (view.moveX - view.downX >= 0) {
							finished = true;
							view.moveX = view.downX;
						} else {
							finished = false;
							offsetX = view.moveX - view.downX;
						}
						view.updateAlpha(-offsetX, view.getLeftWidth() + view.blockPadding);
					}
					if (!finished) {
						view.handler.sendEmptyMessageDelayed(1, 5);
						view.animating = true;
					} else {
						// Once the block is back at its default position, state 1 and
						// animating=false let the next touch down start a drag.
						view.handler.removeMessages(1);
						view.state = 1;
						view.animating = false;
						view.postInvalidate();
					}
				}else if(msg.what==2){
					// Opposite translations shift the left and right gradients in opposite
					// directions; with MIRROR tiling the 100dp pattern repeats across the labels.
					view.leftMatrix.setTranslate(-view.offset, 0);
					view.rightMatrix.setTranslate(view.offset, 0);
					view.leftShader.setLocalMatrix(view.leftMatrix);
					view.rightShader.setLocalMatrix(view.rightMatrix);
					view.invalidate();
					// offset is an int, so adding the float step truncates; it wraps to 0 before
					// it can overflow.
					view.offset += view.step;
					if(view.offset<0 || view.offset>=Integer.MAX_VALUE-1000)
						view.offset = 0;
					view.handler.sendEmptyMessageDelayed(2, 50);
				}
			}
		}
	}

	/**
	 * 左端文本
	 */
	private CharSequence leftText;

	/**
	 * 右端文本
	 */
	private CharSequence rightText;

	/**
	 * 字体颜色
	 */
	private int textColor;

	/**
	 * 字体大小
	 */
	private int textSize;

	/**
	 * 左、右文本内边距
	 */
	private int textPadding;

	/**
	 * Measured by updateTextWidths with the current text size; they feed the side widths, the
	 * measured width and the left image position.
	 */
	private float leftTextWidth, rightTextWidth;

	/**
	 * 状态
	 * 1-正常 2-解锁中 3-滑动中
	 */
	public int state;

	/**
	 * 左端图片
	 */
	private Bitmap leftImage;

	/**
	 * 右端图片
	 */
	private Bitmap rightImage;

	/**
	 * 左端图片内边距
	 */
	private int leftPadding;

	/**
	 * 右端图片内边距
	 */
	private int rightPadding;

	/**
	 * 滑动块内边距
	 */
	private int blockPadding;

	/**
	 * 图片大小
	 */
	private int iconSize;

	/**
	 * 滑动是否过程中
	 */
	private boolean touching;

	public SlideUnlockView2(Context context) {
		this(context, null);
	}
	
	Matrix leftMatrix = new Matrix();
	Matrix rightMatrix = new Matrix();
	LinearGradient leftShader,rightShader;
	private int offset = 0;
	private Paint leftPaint, rightPaint;
	private float step;
	public SlideUnlockView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr); 
		float density = getResources().getDisplayMetrics().density;
		// Grey for the first 70% of the 100dp gradient, then blending to white; the shader gives
		// the label colour, while the paint alpha still fades it.
		int[] colors = {Color.argb(255, 120, 120, 120),Color.argb(255, 120, 120, 120),Color.argb(255, 255, 255, 255)};
		leftShader = new LinearGradient(0,0, density * 100, 0,colors, new float[]{0,0.7f,1},	 	
			      Shader.TileMode.MIRROR);
		rightShader = new LinearGradient(0,0, density * 100, 0,colors, new float[]{0,0.7f,1},	 	
			      Shader.TileMode.MIRROR);
		// Gradient shift per 50ms tick, 5dp in pixels.
		step = 5 * density;
		leftPaint = new Paint();
		rightPaint = new Paint();
		state = 1;// 1-正常 2-解锁中 3-滑动中
		iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
		blockPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());

		// Resource ids stay 0 when an attribute is absent, and the image loading below skips 0.
		int BLOCK = 0;
		int LEFT = 0, RIGHT = 0;
		CharSequence LEFT_TEXT = null, RIGHT_TEXT = null;
		textColor = Color.WHITE;
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlideUnlockView2, defStyleAttr, 0);
		int n = typedArray.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = typedArray.getIndex(i);
			if (attr == R.styleable.SlideUnlockView2_blockImage) {
				BLOCK = typedArray.getResourceId(attr, 0);
			} else if (attr == R.styleable.SlideUnlockView2_leftImage) {
				LEFT = typedArray.getResourceId(attr, 0);
			} else if (attr == R.styleable.SlideUnlockView2_rightImage) {
				RIGHT = typedArray.getResourceId(attr, 0);
			} else if (attr == R.styleable.SlideUnlockView2_leftText) {
				LEFT_TEXT = typedArray.getText(attr);
			} else if (attr == R.styleable.SlideUnlockView2_rightText) {
				RIGHT_TEXT = typedArray.getText(attr);
			} else if(attr==R.styleable.SlideUnlockView2_textPadding){
				textPadding = typedArray.getDimensionPixelSize(attr, textPadding);
			} else if(attr==R.styleable.SlideUnlockView2_slideUnlockView2TextSize){
				textSize = typedArray.getDimensionPixelSize(attr, textSize);
			} else if(attr==R.styleable.SlideUnlockView2_slideUnlockView2TextColor){
				textColor = typedArray.getColor(attr, Color.WHITE);
			} else if(attr==R.styleable.SlideUnlockView2_blockPadding){
				blockPadding = typedArray.getDimensionPixelSize(attr, blockPadding);
			} else if(attr==R.styleable.SlideUnlockView2_leftPadding){
				leftPadding = typedArray.getDimensionPixelSize(attr, leftPadding);
			} else if(attr==R.styleable.SlideUnlockView2_righttPadding){
				rightPadding = typedArray.getDimensionPixelSize(attr, rightPadding);
			} 
		}
		typedArray.recycle();
		setBlockImage(BLOCK);
		if(LEFT>0){
			leftImage = BitmapFactory.decodeResource(getResources(), LEFT);
		}
		if(RIGHT>0){
			rightImage = BitmapFactory.decodeResource(getResources(), RIGHT);
		}
		postInvalidate();
		// These setters run after parsing, so text widths are measured with the final text and
		// size.
		setTexts(LEFT_TEXT, RIGHT_TEXT);
		setBlockPadding(blockPadding);
		setTextSize(textSize);
		setTextColor(textColor);
		setTextPadding(textPadding);
		 // Starts the gradient loop; each message 2 schedules the next one 50ms later.
		 handler.sendEmptyMessageDelayed(2, 50);
	}

	public SlideUnlockView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Widths are refreshed every frame because setTextSize does not remeasure them.
		updateTextWidths();
		// 绘制左端文字
		leftPaint.reset();
		leftPaint.setColor(textColor);
		leftPaint.setTextSize(textSize);
		leftPaint.setShader(leftShader);
		// Only the label on the side the block is dragged toward fades; here a leftward drag fades
		// the left label.
		if(pressed && moveX<downX){
			leftPaint.setAlpha(alpha);
		}else{
			leftPaint.setAlpha(255);
		}
	 	leftPaint.setAntiAlias(true);
		if(leftText!=null){
			Paint.FontMetrics fm = leftPaint.getFontMetrics();
			Rect r = new Rect(0,0,getWidth(),getHeight());
			// Centres the text vertically, e.g. height 40, top -30 and bottom 8 give a baseline of
			// (40 + 30 - 8) / 2 = 31.
			int baseLine = (int) ((r.bottom + r.top - fm.bottom - fm.top) / 2);
			canvas.drawText(leftText.toString(), 0, leftText.length(), 0, baseLine, leftPaint);
		}
		if (leftImage != null && !leftImage.isRecycled()) {
			final int _l = (int) (leftTextWidth + textPadding);
			final int _t = (getHeight() - leftImage.getHeight()) / 2;
			canvas.drawBitmap(leftImage, _l, _t, leftPaint);
		}

		// 绘制右端文字
		rightPaint.reset();
		rightPaint.setColor(textColor);
		rightPaint.setTextSize(textSize);
		rightPaint.setShader(rightShader);
		if(pressed && moveX>downX){
			rightPaint.setAlpha(alpha);
		}else{
			rightPaint.setAlpha(255);
		}
	 	rightPaint.setAntiAlias(true);
		  
		if(rightText!=null){
			Paint.FontMetrics fm = rightPaint.getFontMetrics();
			Rect r = new Rect(0,0,getWidth(),getHeight());
			int baseLine = (int) ((r.bottom + r.top - fm.bottom - fm.top) / 2);
			// The right text starts at the view centre plus half the block, blockPadding, the
			// right image width, textPadding and rightPadding.
			final int _l = getWidth() / 2 + getBlockWidth() / 2 + blockPadding + (rightImage == null ? 0 : rightImage.getWidth()) + textPadding + rightPadding;
			canvas.drawText(rightText.toString(), 0, rightText.length(), _l, baseLine, rightPaint);
		}
		if (rightImage != null && !rightImage.isRecycled()) {
			final int _l = getWidth() / 2 + getBlockWidth() / 2 + blockPadding;
			final int _t = (getHeight() - rightImage.getHeight()) / 2;
			canvas.drawBitmap(rightImage, _l, _t, rightPaint);
		}

		// 绘制滑动块
		if (blockImage != null && !blockImage.isRecycled()) {
			final int _t = getDefaultBlockY();
			switch (state) {
			case 2:// 解锁中
				canvas.drawBitmap(blockImage, 0, _t, null);
				break;
			case 1:// 正常状态
			case 3:// 滑动中，滑动中也只是在左右滑，所以两种状态重用处理
				// Clamped so the block stays inside the view, e.g. width 300 and block 60 give
				// default x 120; a +200 drag yields 320, which is clamped to 240.
				int _l = (int) (moveX - downX) + getDefaultBlockX();
				if (_l > getWidth() - getBlockWidth()) {
					_l = getWidth() - getBlockWidth();
				} else if (_l < 0) {
					_l = 0;
				}
				canvas.drawBitmap(blockImage, _l, _t, null);
				break;
			}
		}
	}

	/**
	 * 设置滑动块
	 */
	public void setBlockImage(int res) {
		// An id of 0 or below keeps the current block image.
		if(res>0){
			blockImage = BitmapFactory.decodeResource(getResources(), res);
			postInvalidate();
		}
	}

	/**
	 * 设置滑动块内边距
	 */
	public void setBlockPadding(int padding) {
		this.blockPadding = padding;
	}

	/**
	 * 设置文字提示
	 */
	public final void setTexts(CharSequence left, CharSequence right) {
		this.leftText = left;
		this.rightText = right;
		updateTextWidths();
		postInvalidate();
	}

	/**
	 * Measures with the drawing paints; onDraw resets them before drawing, so these settings only
	 * affect measurement.
	 */
	private void updateTextWidths() {
		leftPaint.setColor(textColor);
		leftPaint.setTextSize(textSize);
		leftTextWidth = leftPaint.measureText(leftText == null ? "" : leftText.toString());
		rightPaint.setColor(textColor);
		rightPaint.setTextSize(textSize);
		rightTextWidth = rightPaint.measureText(rightText == null ? "" : rightText.toString());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int specModeW = MeasureSpec.getMode(widthMeasureSpec);
		int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
		// Height is always the block height, whatever the height spec says.
		int specHeightH = blockImage == null ? 0 : blockImage.getHeight();
		if (specModeW == MeasureSpec.AT_MOST) {
			float left = getLeftWidth();
			float right = getRightWidth();
			float maxWidth, minWidth;
			if (left > right) {
				maxWidth = left;
				minWidth = right;
			} else if (right > left) {
				maxWidth = right;
				minWidth = left;
			} else {
				maxWidth = left;
				minWidth = right;
			}
			// With wrap_content the width is twice the wider side width plus the block and its
			// padding on each side, since the block is centered.
			specSizeW = (int) (maxWidth + maxWidth + (blockImage == null ? 0 : blockImage.getWidth()) + (blockPadding * 2));
		}
		// For example, left 80, right 60, block 40 and padding 4 give 80 + 80 + 40 + 8 = 208 under
		// AT_MOST; other width modes keep the spec size.
		setMeasuredDimension(specSizeW, specHeightH);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view returns false, so the gesture is not consumed here.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch down during the return animation is ignored entirely.
			if (!animating){
				pressed = true;
				downX = event.getX();
				// In the middle of a drag (state 3), only downX is reset; otherwise the touch is
				// hit-tested afresh.
				if (state != 3) {
					moveX = event.getX();
					moveY = event.getY();
					int cx = getWidth() / 2, cy = getHeight() / 2;
					float x = moveX, y = moveY;
					// Accepts only touches within a circle of radius blockWidth / 2 (integer
					// division) around the view centre, e.g. 30px for a 60px block.
					float distance = (float) Math.sqrt(Math.abs(cx - x)
							* Math.abs(cx - x) + Math.abs(cy - y)
							* Math.abs(cy - y));
					if (distance > getBlockWidth() / 2) {
						touching = false;
					} else {
						touching = true;
					}
					Log.i("SlideUnlockView", "down......................");
					postInvalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves are ignored unless the touch down hit the block.
			if (touching) {
				state = 3;
				moveX = event.getX();
				moveY = event.getY();
				float offsetX = moveX - downX;
				if (offsetX > 0) {// 向右划时响应
					updateAlpha(offsetX, getRightWidth() + blockPadding);
				} else {// 向左滑动时响应
					updateAlpha(-offsetX, getLeftWidth() + blockPadding);
				}
				postInvalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only a drag that reached ACTION_MOVE (state 3) is resolved; a tap leaves the state
			// unchanged.
			if (state == 3){
				float offsetX = event.getX() - downX;
				int _l = getDefaultBlockX();
				// Unlock threshold is 20% of the width, e.g. 100px on a 500px view; offsets below
				// it animate back.
				float _r = (getRight() - getLeft())  / 10.0f * 2;// 五分之一宽度
				if (offsetX > 0) {// 向右划时响应
					if (offsetX < _r){
						state = 1;
						// State goes to 1 immediately; onDraw treats 1 like 3, so the block is
						// still drawn at its offset while message 1 moves it back.
						handler.sendEmptyMessageDelayed(1, 5);
						animating = true;
					} else {
						state = 2;
						if (listener != null){
							listener.onUnlock(false);
						}
					}
				} else {// 向左滑动时响应
					if (Math.abs(offsetX) < _r) {
						state = 1;
						handler.sendEmptyMessageDelayed(1, 5);
						animating = true;
					} else {
						state = 2;
						if (listener != null){
							listener.onUnlock(true);
						}
					}
				}
				touching = false;
				postInvalidate();
			}
			break;
		}
		return true;
	}

	/**
	 * 设置监听器
	 */
	public void setOnUnLockListener(OnUnlockListener listener) {
		this.listener = listener;
	}

	/**
	 * 重置状态
	 */
	public final void reset() {
		// Returns the block to its default position without animation by setting moveX equal to
		// downX.
		state = 1;
		alpha = 255;
		animating = false;
		moveX = downX;
		postInvalidate();
	}

	/**
	 * 根据x坐标修改透明度
	 * @param x 偏移坐标
	 * @param widthRange 范围
	 */
	private void updateAlpha(float x, float widthRange) {
		if (widthRange <= 0) {
			return;
		}
		// Linear fade from 255 at no offset to 0 at the full side width, e.g. x 50 with range 100
		// gives 255 - 127 = 128; the result is clamped to 0..255.
		alpha = 255 - (int) (255 * x / widthRange);
		if (alpha < 0) {
			alpha = 0;
		} else if (alpha > 255) {
			alpha = 255;
		}
	}

	/**
	 * 设置文字颜色
	 */
	public void setTextColor(int color) {
		this.textColor = color;
		updateTextWidths();
		// Calls requestLayout because the measured width depends on the text widths.
		requestLayout();
		postInvalidate();
	}

	/**
	 * 设置文字与图片的间距
	 */
	public void setTextPadding(int padding) {
		this.textPadding = padding;
		requestLayout();
		postInvalidate();
	}

	/**
	 * 设置文字大小
	 */
	public void setTextSize(int sp) {
		this.textSize = sp;
		requestLayout();
		postInvalidate();
	}

	/**
	 * 获取左侧宽度
	 */
	public float getLeftWidth() {
		// Used both for the wrap_content width and as the fade range for leftward drags.
		return (leftImage == null ? 0 : leftImage.getWidth()) + leftTextWidth + textPadding + leftPadding;
	}

	/**
	 * 获取右侧宽度
	 */
	public float getRightWidth() {
		return (rightImage == null ? 0 : rightImage.getWidth()) + rightTextWidth + textPadding + rightPadding;
	}

	private int getBlockWidth() {
		return blockImage == null ? 0 : blockImage.getWidth();
	}

	private int getBlockHeight() {
		return blockImage == null ? 0 : blockImage.getHeight();
	}

	private int getDefaultBlockX() {
		// Centre position of the block, the origin that the drag offset is added to.
		return (getWidth() - getBlockWidth()) / 2;
	}

	private int getDefaultBlockY() {
		return (getHeight() - getBlockHeight()) / 2;
	}

	public interface OnUnlockListener {
		/**
		 * true after a left drag, false after a right drag.
		 */
		void onUnlock(boolean upORdownORleftORright);
	}
}
