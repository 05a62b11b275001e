/*
 * Renders a byte array as a mirrored waveform: setVisualizer stores the samples and paint colour
 * and invalidates the view, and onDraw turns up to one sample per horizontal pixel into two sets
 * of line segments around a centre line whose height comes from a dimension resource.
 */
package com.iflytek.ui.create;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.ringdiyclient.ringbooks.R;

public class VisualizerView extends View {

    protected Paint mForePaint = new Paint();
    protected int mWidth = 0;
    protected byte[] mBytes;

    protected float[] mPoints;
    protected float[] mUpPoints;
    int length = 100;
    int index = 20;
    protected Context mContext;

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        mContext = context;
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView(Context context) {
        this(context, null, 0);
    }

    private void init() {
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, 400, new int[]{0xFFFFFFFF, 0xFF00FF00}, null, Shader.TileMode.MIRROR);

        mBytes = null;
        mForePaint.setStrokeWidth(1f);
        mForePaint.setAntiAlias(true);
        mForePaint.setShader(linearGradient);
    }

    /**
     * A negative colorID keeps the default cyan, otherwise it is read as a colour resource id; the
     * stroke style is set here so the paint is ready before the first draw.
     */
    public void setVisualizer(byte[] bytes, int colorID, int width) {
        int color = Color.CYAN;
        if (colorID < 0) {
            color = Color.CYAN;
        } else {
            color = getResources().getColor(colorID);
        }
        mForePaint.setColor(color);
        mForePaint.setStrokeWidth(1f);
        mForePaint.setAntiAlias(true);
        mForePaint.setStyle(Paint.Style.STROKE);
        mBytes = bytes;
        mWidth = width;
        invalidate();
    }

    public byte[] getData() {
        return mBytes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setPadding(1, 1, 1, 1);
        if (mBytes == null) {
            return;
        }

        if (mBytes.length < 3) {
            return;
        }

        // Works on a copy of magnitudes so the caller's array, also returned by getData, is left
        // unchanged; each sample is then drawn the same distance above and below centre.
        byte[] bytes = new byte[mBytes.length];
        for (int i = 0; i < mBytes.length; ++i) {
            bytes[i] = (byte) Math.abs((int) mBytes[i]);
        }

        // Because both arrays are cleared at the end of every draw, this check allocates fresh
        // ones each time.
        if (mPoints == null || mPoints.length < mBytes.length * 4) {
            mPoints = new float[mBytes.length * 4];
            mUpPoints = new float[mBytes.length * 4];
        }

        int height = mContext.getResources().getDimensionPixelSize(R.dimen.visualizer_height);

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // One pixel per sample: a view 302px wide leaves 300 after the 1px padding, and with 200
        // samples only 200 columns are drawn.
        width = Math.min(width, mBytes.length);
        for (int i = 0; i < width; i++) {
            if (i != width - 1) {
                mPoints[i * 4] = i + getPaddingLeft();
                // Zigzag from sample i above centre to sample i+1 below it, skipped for the last
                // column, which has no next sample; with height 90, centre 45 and scale 30, a
                // magnitude of 64 gives 64*30/128 = 15, so y = 30.
                mPoints[i * 4 + 1] = height / 2 - bytes[i] * (height / 3) / 128;
                mPoints[i * 4 + 2] = i + 1 + getPaddingLeft();
                mPoints[i * 4 + 3] = height / 2 + bytes[i + 1] * (height / 3) / 128;
            }
            if (i > 0) {
                // Vertical bar at each column except the first, spanning centre plus and minus the
                // sample's offset.
                mUpPoints[i * 4] = i + getPaddingLeft();
                mUpPoints[i * 4 + 1] = height / 2 + bytes[i] * (height / 3) / 128;
                mUpPoints[i * 4 + 2] = i + getPaddingLeft();
                mUpPoints[i * 4 + 3] = height / 2 - bytes[i] * (height / 3) / 128;
            }
        }

        canvas.drawLines(mPoints, mForePaint);
        canvas.drawLines(mUpPoints, mForePaint);
        mPoints = null;
        mUpPoints = null;

    }

}
