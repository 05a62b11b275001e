/*
 * Draws a looping picker wheel: a list of strings is laid out as rows projected onto a half
 * cylinder, with two divider lines framing the centre row. A touch handler accumulates drag
 * distance in scrollOffset, and onDraw turns that offset into the centre item and each row's
 * curved position. When a drag or tap ends, startScroll queues a ScrollTask on a single-thread
 * scheduler every 10 ms, carrying the distance to travel. Layout values come from computeLayout,
 * which runs in setItems and onMeasure, so text size and padding should be set before either of
 * those.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LoopView extends View {
	/**
	 * CLICK keeps the scrollDistance the caller already set; FLING and DAGGLE make startScroll
	 * replace it with a snap to the nearest row boundary.
	 */
	public enum ACTION {
		CLICK, FLING, DAGGLE
	}

	Context context;
	Handler handler;
	private GestureDetector gestureDetector;
	OnLoopItemSelectedListener listener;
	/**
	 * Runs at most one scroll task at a time, because startScroll always cancels the previous
	 * future first; it is shut down on detach and rebuilt on attach.
	 */
	ScheduledExecutorService scheduler = Executors
			.newSingleThreadScheduledExecutor();
	ScheduledFuture<?> scheduledFuture;

	Paint normalPaint, centerPaint,dividerPaint;
	int maxTextWidth;
	int textHeight;

	int paddingLeft = 0;
	int paddingRight = 0;

	int outerTextColor,centerTextColor,selectedColor,dividerColor;

	int textSize;
	float lineSpacing;
	List<String> items;
	/**
	 * Y positions of the two divider lines, one row height apart and centred in the view; rows
	 * between them are drawn with centerPaint.
	 */
	int topLine;
	int bottomLine;
	int initPosition;
	int currentPosition;
	int radius;
	/**
	 * Total pixels dragged since the items were set; positive when the finger moves up, and it may
	 * be negative.
	 */
	int scrollOffset;

	/**
	 * Pixels the next ScrollTask is handed; it is set either by the tap mapping in onTouchEvent or
	 * by the snap in startScroll.
	 */
	private int scrollDistance = 0;

	private float lastTouchY;

	int itemOffset;
	int viewWidth;
	int viewHeight;
	boolean isLoop;
	int visibleCount;
	int arcLength;

	long downTime = 0;

	/**
	 * Index into items of the row last drawn fully between the divider lines; onDraw is the only
	 * place that updates it.
	 */
	private int selectedIndex;

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoopView(Context context) {
		super(context);
		init(context);
	}

	public LoopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		handler = new AlbumLoadTask(this);
		gestureDetector = new GestureDetector(context,
				new AlbumItemClickListener(this));
		gestureDetector.setIsLongpressEnabled(false);

		lineSpacing = 2;

		isLoop = true;
		visibleCount = 7;
		textSize = 0;
		centerTextColor=0xFFBABABA;
		outerTextColor=0x88BABABA;
		selectedColor=0xFFFC3259;
		dividerColor=0xFFFC3259;
		scrollOffset = 0;
		initPosition = -1;

		normalPaint = new Paint();
		normalPaint.setColor(centerTextColor);
		normalPaint.setAntiAlias(true);
		normalPaint.setTypeface(Typeface.MONOSPACE);
		normalPaint.setTextSize(textSize);

		centerPaint = new Paint();
		centerPaint.setColor(selectedColor);
		centerPaint.setAntiAlias(true);
		centerPaint.setTextScaleX(1.05F);
		centerPaint.setTypeface(Typeface.MONOSPACE);
		centerPaint.setTextSize(textSize);

		dividerPaint = new Paint();
		dividerPaint.setColor(dividerColor);
		dividerPaint.setAntiAlias(true);

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// The size is in dp, so a display density of 3 gives a 48 px text size.
		setTextSize(16);
	}

	private void computeLayout(){
		if (items != null) {
			Rect rect = new Rect();
			for (int i = 0; i < items.size(); i++) {
				String s1 = items.get(i);
				centerPaint.getTextBounds(s1, 0, s1.length(), rect);
				int textWidth = rect.width();
				if (textWidth > maxTextWidth) {
					maxTextWidth = textWidth;
				}
				// Row height is measured from this fixed sample string, not from the items, and is
				// scaled by 1.4 for breathing room.
				String s2 = "星期";
				centerPaint.getTextBounds(s2, 0, 2, rect);
				int height = rect.height();
				if (height > textHeight) {
					this.textHeight = (int) (height * 1.4);
				}
			}

			// Example: with textHeight 30, lineSpacing 2 and 7 visible rows, arcLength is 360,
			// viewHeight is 229, radius is 114, topLine is 84 and bottomLine is 144.
			arcLength = (int) (textHeight * lineSpacing * (visibleCount - 1));
			viewHeight = (int) ((2 * arcLength) / Math.PI);
			radius = (int) (arcLength / Math.PI);

			int padding = (int) (0.05 * maxTextWidth) + 1;
			// The right padding is raised to at least 5% of the widest text plus 1; a 200 px wide
			// item gives 11.
			if (paddingRight <= padding) {
				paddingRight = padding;
			}
			viewWidth = maxTextWidth + paddingLeft + paddingRight;
			topLine = (int) ((viewHeight - lineSpacing * textHeight) / 2.0F);
			bottomLine = (int) ((viewHeight + lineSpacing * textHeight) / 2.0F);
			// When no position was set, a looping wheel starts mid-list (10 items gives 5) and a
			// non-looping one starts at 0.
			if (initPosition == -1) {
				if (isLoop) {
					initPosition = (items.size() + 1) / 2;
				} else {
					initPosition = 0;
				}
			}
			currentPosition = initPosition;
		}

	}

	final void startScroll(ACTION animType) {
		cancelFuture();
		if (animType == ACTION.FLING || animType == ACTION.DAGGLE) {
			// snap to the nearest item boundary
			float itemHeight = lineSpacing * textHeight;
			// Wraps the offset into the range 0 up to one row height even when it is negative:
			// with a row height of 60 and an offset of -70 the result is 50, which is more than
			// half a row, so the distance becomes +10 and the wheel rounds on to the next row.
			scrollDistance = (int) ((scrollOffset % itemHeight + itemHeight) % itemHeight);
			if (scrollDistance > itemHeight / 2.0f) {
				scrollDistance = (int) (itemHeight - scrollDistance);
			} else {
				scrollDistance = -scrollDistance;
			}
		}
		// The task starts with no delay and then repeats 10 ms after each run ends, until
		// cancelFuture stops it.
		scheduledFuture = scheduler.scheduleWithFixedDelay(new ScrollTask(this,scrollDistance), 0, 10,
				TimeUnit.MILLISECONDS);
	}

	public final void cancelFuture() {
		if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
			// Passing true interrupts a task that is running now; the field is cleared so that the
			// next check sees no pending scroll.
			scheduledFuture.cancel(true);
			scheduledFuture = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A scheduler that was shut down on detach rejects new tasks, so a fresh one is needed
		// before startScroll can run again.
		if (scheduler.isShutdown()) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelFuture();
		scheduler.shutdownNow();
		super.onDetachedFromWindow();
	}

	public final void setTextSize(float size) {
		// Sizes of zero or below are ignored, and the existing layout values are not recalculated
		// here.
		if (size > 0.0F) {
			textSize =(int)( context.getResources().getDisplayMetrics().density * size);
			normalPaint.setTextSize(textSize);
			centerPaint.setTextSize(textSize);
		}
	}

	public final void setInitPosition(int position) {
		initPosition = position;
	}

	public final void setListener(OnLoopItemSelectedListener listener) {
		this.listener = listener;
	}

	public final void setItems(List<String> items) {
		this.items = items;
		computeLayout();
		invalidate();
	}

	@Override
	public int getPaddingLeft() {
		return paddingLeft;
	}

	@Override
	public int getPaddingRight() {
		return paddingRight;
	}

	public final void setHorizontalPadding(int paddingLeft, int paddingRight) {
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
	}

	public final int getSelectedItem(){
		return selectedIndex;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (items == null) {
			return;
		}
		String[] texts = new String[visibleCount];
		// Whole rows scrolled, truncated toward zero, so an offset of -70 with a 60 px row gives
		// -1.
		itemOffset = (int) (scrollOffset / (lineSpacing * textHeight));
		// Example: with 10 items, an initPosition of 5 and an offset of 430 at 60 px per row, this
		// gives 5 + 7 = 12; looping then wraps it to 2, while a non-looping wheel would clamp it
		// to 9. Only one correction step is applied.
		currentPosition = initPosition + itemOffset % items.size();
		if (!isLoop) {
			if (currentPosition < 0) {
				currentPosition = 0;
			}
			if (currentPosition > items.size() - 1) {
				currentPosition = items.size() - 1;
			}
		} else {
			if (currentPosition < 0) {
				currentPosition = items.size() + currentPosition;
			}
			if (currentPosition > items.size() - 1) {
				currentPosition = currentPosition - items.size();
			}
		}

		// Sub-row remainder that shifts every row's angle so movement looks continuous between
		// whole-row steps.
		int changingY = (int) (scrollOffset % (lineSpacing * textHeight));
		for (int i = 0; i < visibleCount; i++) {
			// Row i shows the item i − visibleCount/2 steps from the centre, so with 7 rows, i = 3
			// is the current item.
			int index = currentPosition - ((visibleCount / 2) - i);
			if (isLoop) {
				if (index < 0) {
					index += items.size();
				}
				if (index > items.size() - 1) {
					index -= items.size();
				}
				texts[i] = items.get(index);
			} else if (index < 0) {
				texts[i] = "";
			} else if (index > items.size() - 1) {
				texts[i] = "";
			} else {
				texts[i] = items.get(index);
			}
		}
		int leftX=paddingLeft;
		canvas.drawLine(0, topLine, viewWidth, topLine,dividerPaint);
		canvas.drawLine(0,bottomLine,viewWidth,bottomLine,dividerPaint);

		for (int i = 0; i < visibleCount; i++) {
			// Every row is saved, so the rows that are skipped restore right away to keep the save
			// and restore calls balanced.
			canvas.save();

			// project each item onto a cylinder
			float itemHeight = textHeight * lineSpacing;
			// Rows spread over half a circle: with changingY at 0, i = 0 gives 0 rad (angle 90,
			// skipped), i = 3 gives π/2 (angle 0, facing the viewer) and i = 6 gives π (skipped).
			double radian = ((itemHeight * i - changingY) * Math.PI) / arcLength;
			float angle = (float) (90D - (radian / Math.PI) * 180D);
			if (angle >= 90F || angle <= -90F) {
				canvas.restore();
			} else {
				// At π/2, with a radius of 114 and textHeight 30, this gives 114 − 0 − 15 = 99,
				// which lies between topLine 84 and bottomLine 144, so that row takes the centre
				// branch; scaling by sin flattens rows near the ends.
				int translateY = (int) (radius - Math.cos(radian) * radius - (Math.sin(radian) * textHeight) / 2D);
				canvas.translate(0.0F, translateY);
				canvas.scale(1.0F, (float) Math.sin(radian));
				// A row crossing a divider is drawn twice with clips, so the part outside the
				// lines uses normalPaint and the part inside uses centerPaint.
				if (translateY <= topLine && textHeight + translateY >= topLine) {
					canvas.save();
					canvas.clipRect(0, 0, viewWidth, topLine - translateY);
					canvas.drawText(texts[i], leftX, (float) (textHeight * 0.8),
							normalPaint);
					canvas.restore();
					canvas.save();
					canvas.clipRect(0, topLine - translateY, viewWidth,
							(int) (itemHeight));
					canvas.drawText(texts[i], leftX, textHeight, centerPaint);
					canvas.restore();
				} else if (translateY <= bottomLine
						&& textHeight + translateY >= bottomLine) {
					canvas.save();
					canvas.clipRect(0, 0, viewWidth, bottomLine - translateY);
					canvas.drawText(texts[i], leftX, textHeight, centerPaint);
					canvas.restore();
					canvas.save();
					canvas.clipRect(0, bottomLine - translateY, viewWidth,
							(int) (itemHeight));
					canvas.drawText(texts[i], leftX, (float) (textHeight * 0.8), normalPaint);
					canvas.restore();
				} else if (translateY >= topLine
						&& textHeight + translateY <= bottomLine) {
					canvas.clipRect(0, 0, viewWidth, (int) (itemHeight));
					canvas.drawText(texts[i], leftX, textHeight, centerPaint);
					// indexOf returns the first match, so when items repeat, the earliest
					// duplicate's index is reported.
					selectedIndex = items.indexOf(texts[i]);
				} else {
					canvas.clipRect(0, 0, viewWidth, (int) (itemHeight));
					// Rows next to the centre use the brighter colour. The colour set here stays
					// on normalPaint and is also used when a row crosses a divider.
					if(i==visibleCount/2-1 || i==visibleCount/2+1)
						normalPaint.setColor(centerTextColor);
					else
						normalPaint.setColor(outerTextColor);
					canvas.drawText(texts[i], leftX, (float) (textHeight * 0.8), normalPaint);
				}
				canvas.restore();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the size always comes from computeLayout.
		computeLayout();
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean eventConsumed = gestureDetector.onTouchEvent(event);
		float itemHeight = lineSpacing * textHeight;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			cancelFuture();
			// Raw screen Y is used so that drag deltas do not depend on where the view sits.
			lastTouchY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float offsetY = lastTouchY - event.getRawY();
			lastTouchY = event.getRawY();
			// Dragging upward makes the delta positive, which increases scrollOffset and moves to
			// later items.
			scrollOffset += offsetY;
			if (!isLoop) {
				// Without looping, the offset is clamped so the centre stays on a real item: with
				// 10 items, an initPosition of 0 and 60 px rows, the range is 0 to 540.
				float top = -initPosition * itemHeight;
				float bottom = (items.size() - 1 - initPosition) * itemHeight;
				if (scrollOffset < top) {
					scrollOffset = (int) top;
				} else if (scrollOffset > bottom) {
					scrollOffset = (int) bottom;
				}
			}
			break;
		default:
			if (!eventConsumed) {
				float y = event.getY();
				// Turns the touch Y back into an arc length on the cylinder, then rounds it to the
				// nearest row.
				double L = Math.acos((radius - y) / radius) * radius;
				int dragLineNum = (int) ((L + itemHeight / 2) / itemHeight);
				float oneWay = ((scrollOffset % itemHeight + itemHeight) % itemHeight);
				// Example: with a radius of 114 and y = 99, L is about 164, so dragLineNum is 3.
				// That is the centre row, so the distance only removes the current sub-row
				// remainder.
				scrollDistance = (int) ((dragLineNum - visibleCount / 2)
						* itemHeight - oneWay);
				// A touch held longer than 120 ms counts as a drag and snaps to the nearest row; a
				// shorter one scrolls the tapped row to the centre.
				if (System.currentTimeMillis() - downTime > 120) {
					startScroll(LoopView.ACTION.DAGGLE);
				} else {
					startScroll(LoopView.ACTION.CLICK);
				}
			}
			break;
		}
		invalidate();
		// Every touch is reported as handled, so this view receives the whole gesture.
		return true;
	}
}
