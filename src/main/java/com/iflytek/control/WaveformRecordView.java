/*
 * Draws a recorded amplitude list as a centred waveform with a time ruler above it. setWaveform
 * smooths and normalizes the amplitudes into normalizedHeights, and onDraw turns those into pixel
 * heights in displayHeights only when that array is null. The conversion methods map between
 * seconds, milliseconds and pixels using sampleScale, pixelScale, zoomLevel and compressRatio;
 * they divide by sampleScale and pixelScale, so setScale needs nonzero values before the ruler is
 * drawn. With fitToWidth all samples are squeezed into the width; otherwise the newest samples
 * stay in view and older ones scroll off the left.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.iflytek.utility.DensityUtils;

import java.util.ArrayList;

/**
 * A view for viewing the recorded waveform.
 */
public class WaveformRecordView extends WaveformView{

	private float sampleScale;		//采样点率
	private float pixelScale;		//采样点大小
	private boolean fitToWidth = false;			//是否自适应宽度
	private ArrayList<Integer> amplitudes;		//振幅数组
		

	public WaveformRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// volume:采样率
	// pixel:像素
	public final void setScale(int volume, int pixel) {
		sampleScale = volume;
		pixelScale = pixel;
		displayHeights = null;
	}
	
	// 设置波形数据源
	// fitToWidth 是否需要全部绘制到控件内
	public final void setWaveform(ArrayList<Integer> amplitudes, boolean fitToWidth){
		this.amplitudes = amplitudes;
		this.fitToWidth = fitToWidth;
		normalizedHeights = null;
		sampleCount = 0;
		compressRatio = 1f;
		// Null or empty data leaves sampleCount 0 and normalizedHeights null and does not touch
		// initialized.
		if(this.amplitudes!= null && this.amplitudes.size()>0){
			sampleCount = this.amplitudes.size();
			ArrayList<Integer> inArray = this.amplitudes;
			//后平滑算法
			double[] y = new double[sampleCount];
	  	    // Three-point moving average, with two-point averages at the ends: [0, 30, 60] becomes
	  	    // 15, 30, 45.
	  	    if (sampleCount == 1) {
	  	        y[0] = inArray.get(0);
	  	    } else if (sampleCount == 2) {
	  	        y[0] = inArray.get(0);
	  	        y[1] = inArray.get(1);
	  	    } else if (sampleCount > 2) {
	  	        y[0] = (double) inArray.get(0) / 2.0d + (double) inArray.get(1) / 2.0d;
	  	        for (int i = 1; i < sampleCount - 1; i++) {
	  	            y[i] = (double) inArray.get(i - 1) / 3.0d
	  	                    + (double) inArray.get(i) / 3.0d
	  	                    + (double) inArray.get(i + 1) / 3.0d;
	  	        }
	  	        y[sampleCount - 1] = (double) inArray.get(sampleCount - 2) / 2.0d
	  	                + (double) inArray.get(sampleCount - 1) / 2.0d;
	  	    }
	  	    
			// Each value becomes (y - 1) / 107, clamped to 0 to 1 and then scaled by 0.9. So 55
			// gives about 0.505 and then 0.454, and anything up to 1 gives 0.
			int max = 108;	//音量最大值
			double[] outArray = new double[sampleCount];
	        for (int i = 0; i < sampleCount; i++) {
	        	double value = y[i] * 1.0 - 1.0;
	            double range = max - 1;

	            double _scale = value / range;
	            if (_scale < 0.0d) {
	                _scale = 0.0d;
	            }
	            if (_scale > 1.0d) {
	                _scale = 1.0d;
	            }
	            _scale *= 0.9d;
	            outArray[i] = _scale;
	        }
			
			sampleCount = outArray.length;
			normalizedHeights = new double[sampleCount];
			double scale = 1.0;
			// Each new waveform resets zoomLevel to 1.
			zoomLevel = scale;
			for(int i=0; i< sampleCount; i++){
				normalizedHeights[i] = outArray[i];
			}
			
			compressRatio = 1f;
			// compressRatio is samples per pixel: 1000 samples in a 400 px width give 2.5. It uses
			// the measured width, so it only takes effect once the view has been measured.
			if (fitToWidth) {
				float width = getMeasuredWidth();
				if (sampleCount> width) {	//超过一屏长度
					compressRatio = sampleCount/ width;
				}
			}
			initialized = true;
		}
		
		displayHeights = null;
		invalidate();
	}

	@Override
	public final boolean isInitialized() {
		return initialized;
	}

	/**
	 * The smaller of the sample count and the view width.
	 */
	public int getEndPos() {
		return sampleCount > getWidth() ? getWidth() : sampleCount;
	}
	
	/**
	 * 转真实像素
	 * @param timeInSecond
	 */
	@Override
	public final int secondsToFrames(double timeInSecond) {
			// Unlike the other conversions, this ignores zoomLevel and compressRatio.
			return (int) (1f * timeInSecond * sampleScale / pixelScale);
	}
	
	/**
	 * 转真实像素
	 * @param timeInSecond
	 */
	@Override
	public final int secondsToPixels(double timeInSecond) {
		// With sampleScale 10, pixelScale 1, zoom 1 and compressRatio 2.5, 5 seconds maps to 20
		// px.
		return (int) (zoomLevel * timeInSecond * sampleScale / (pixelScale * compressRatio));
	}

	/**
	 * 转时间秒
	 * @param pixel	像素点值
	 */
	@Override
	public final double screenPixelsToSeconds(int pixel) {
		// Inverse of secondsToPixels: with the same values, 20 px gives 5 seconds. pixelToSeconds
		// below skips compressRatio.
		return (double) (pixel * compressRatio) * pixelScale / (zoomLevel * sampleScale);
	}
	
	//像素转换成时间长度
	public final double pixelToSeconds(int pixel) {
	  	return (double) pixel  * pixelScale / (zoomLevel * sampleScale);
	}

	//毫秒转像素个数
	@Override
	public final int millisecsToPixels(int position) {
		// With sampleScale 10, pixelScale 1, zoom 1 and ratio 1, 2000 ms gives 20 px.
		return (int) (zoomLevel * (position *1.0*sampleScale) / (1000.0 * pixelScale * compressRatio));
	}

	//像素个数转毫秒
	@Override
	public final int pixelsToMillisecs(int position) {
		return (int) (position * compressRatio *(1000.0 * pixelScale) / (zoomLevel * sampleScale));
	}
	
	@Override
	public int getSelectLineWidth() {
		return selectLineWidth;
	}
	
	@Override
	public void setPlayback(int playback) {
		playbackPos = playback;
	}

    @Override
    public final void resetHeights() {
        displayHeights = null;
        invalidate();
    }
    
    @Override
    protected final void drawVerticalLine(Canvas canvas, int x, int ytop, int ybottom, Paint paint) {
    	canvas.drawLine(x, ytop, x, ybottom, paint);
    }
	

	@Override
	protected void onDraw(Canvas canvas) {

		final int measuredWidth = getMeasuredWidth();
		final int measuredHeight = getMeasuredHeight();
		
		int i, start;
		
		// halfHeight is the vertical centre of the area below the ruler, where the centre line and
		// waveform are drawn.
		final int halfHeight = rulerHeight + (measuredHeight - rulerHeight) / 2;
		int offset = 0;
		// 绘制波形
		 if (amplitudes != null && amplitudes.size() > 0) {

		        if (displayHeights == null) {
		            // Bars reach at most 0.9 of half that area. Height 220 with ruler 20 gives 99,
		            // so a normalized 0.454 draws 40 px above and below the centre.
		            int halfHeight1 = (getMeasuredHeight() - rulerHeight) / 2 - 1;
		            displayHeights = new int[sampleCount];
		            for (int i1 = 0; i1 < sampleCount; i1++) {
		                displayHeights[i1] = (int) (normalizedHeights[i1] * halfHeight1 * 0.9d);
		            }
		        }

		        if (displayHeights != null) {
			canvas.drawLine(0, halfHeight, measuredWidth,
	                    halfHeight, centerLinePaint);	//中线
			final int count = displayHeights.length;
			int offsetEnd = count;
			// When there are more samples than pixels, the oldest are skipped in the normal mode:
			// 500 samples in 400 px give offset 100, so pixel 0 draws sample 100. Fit mode ignores
			// offset and reads sample i × compressRatio instead, so with 2.5 pixel 399 draws
			// sample 997.
			if (count > measuredWidth) { // 计算左部偏移值
				offsetEnd = measuredWidth;
				offset = count - measuredWidth;
			}

			for (i = 0; i < offsetEnd; i++) {
				if (fitToWidth) { // 压缩方式绘制
					start = (int) (i * compressRatio);
				} else {
					start = i + offset;
				}

				if (start >= 0 && start < displayHeights.length) {
					drawVerticalLine(canvas, i, halfHeight - displayHeights[start],
							halfHeight + 1 + displayHeights[start], waveformPaint);
				}

			}

			// Marks the end of the data at offsetEnd, held at least 5 px inside the right edge.
			if (!fitToWidth ) { // 补齐显示内容
				if (offsetEnd < measuredWidth - 5) {
					canvas.drawLine(offsetEnd, rulerHeight, offsetEnd,
							measuredHeight, this.playbackLinePaint);
				} else {
					canvas.drawLine(measuredWidth - 5, rulerHeight, measuredWidth - 5,
							measuredHeight, this.playbackLinePaint);
				}
			}
			
			//播放位置线
			canvas.drawLine(playbackPos, rulerHeight, playbackPos, measuredHeight, this.playbackLinePaint);
		}
		 }

		// The compressed ruler puts a labelled major tick every width/10 px, with two minor ticks
		// width/30 apart before each major and two more after the last. A 300 px width gives
		// majors at 0, 30, ..., 270 and minors 10 px apart.
		if (fitToWidth && displayHeights != null && displayHeights.length > measuredWidth) {
			// 压缩方式绘制坐标尺
			int step = measuredWidth / 10;	//时间坐标
			int stepMin = measuredWidth / 30;	//小刻度间距
			for (i = 0; i < measuredWidth; i++) {
				if (i % step == 0) { // 时间坐标i,已经换算成像素个数
					drawVerticalLine(canvas, i, rulerHeight - majorTickLength, rulerHeight, rulerPaint);
					canvas.drawText(formatTime(screenPixelsToSeconds(i)), i + DensityUtils.dipToPx(4.0f, context),
							DensityUtils.dipToPx(15.0f, context), this.timecodePaint);

					drawVerticalLine(canvas, i - stepMin, rulerHeight - minorTickLength, rulerHeight, rulerPaint);
					drawVerticalLine(canvas, i - stepMin * 2, rulerHeight - minorTickLength, rulerHeight, rulerPaint);

					if (i + step >= measuredWidth) {
						drawVerticalLine(canvas, i + stepMin, rulerHeight - minorTickLength, rulerHeight, rulerPaint);
						drawVerticalLine(canvas, i + stepMin * 2, rulerHeight - minorTickLength, rulerHeight, rulerPaint);
					}
				}
			}
			canvas.drawLine(0, rulerHeight, measuredWidth, rulerHeight, rulerPaint);
			canvas.drawLine(0, measuredHeight - 1, measuredWidth,
					measuredHeight - 1, bottomLinePaint);
		} else {
			// Otherwise a major tick falls wherever a pixel maps to a multiple of 2000 ms, with
			// minor ticks 667 ms apart. With 10 samples per second and 1 px per sample, step is 6
			// px and majors are 20 px apart.
			int step = millisecsToPixels(667);
			for (i = 0; i < measuredWidth; i++) {
				if (pixelsToMillisecs(i + offset) % 2000 == 0) { // 主刻度
					drawVerticalLine(canvas, i, rulerHeight - majorTickLength, rulerHeight, rulerPaint);
					canvas.drawText(formatTime(screenPixelsToSeconds(i + offset)), i + DensityUtils.dipToPx(4.0f, context),
							DensityUtils.dipToPx(15.0f, context), this.timecodePaint);
					drawVerticalLine(canvas, i - step, rulerHeight - minorTickLength, rulerHeight, rulerPaint);
					drawVerticalLine(canvas, i - step * 2, rulerHeight - minorTickLength, rulerHeight, rulerPaint);
					if (i + step * 3.5 >= measuredWidth) {
						drawVerticalLine(canvas, i + step, rulerHeight - minorTickLength, rulerHeight, rulerPaint);
						drawVerticalLine(canvas, i + step *2, rulerHeight - minorTickLength, rulerHeight, rulerPaint);
					}
				}

			}
			canvas.drawLine(0, rulerHeight, measuredWidth, rulerHeight, rulerPaint);
			canvas.drawLine(0, measuredHeight - 1, measuredWidth,
					measuredHeight - 1, bottomLinePaint);
		}
		
		// 通知绘制完成
		if (drawListener != null) {
			// The listener is notified after every draw, whether or not any waveform data was
			// drawn.
			drawListener.waveformDraw();
		}
	}
	
}
