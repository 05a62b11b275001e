/*
 * Backs a row of sample titles. Each row is a reused TextView, the entry at selectedIndex is drawn
 * in the highlight colour and the others in white, and a tap reports its position and sample to
 * the listener. The adapter never changes selectedIndex itself; the field is package-visible so
 * the caller can change it.
 */
package com.iflytek.ui.act;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.http.protocol.ttstemplate.TTSSample;
import com.iflytek.utility.DensityUtils;

import java.util.List;

/**
 * 示例文案标题列表，选中的标题高亮，点击标题切换文案
 */
class SampleAdapter extends BaseAdapter {
    private final Context context;
    private final List<TTSSample> samples;
    private final SampleSelectListener listener;
    /**
     * Starts at 0, so the first sample is highlighted before any tap.
     */
    int selectedIndex = 0;

    SampleAdapter(Context context, List<TTSSample> samples, SampleSelectListener listener) {
        this.context = context;
        this.samples = samples;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return samples == null ? 0 : samples.size();
    }

    @Override
    public Object getItem(int position) {
        return samples.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast holds because every view this adapter makes is a TextView.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int padding = DensityUtils.dip2px(12.0f, context);
            textView.setPadding(padding, 0, padding, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        final TTSSample sample = samples.get(position);
        textView.setText(sample.name);
        textView.setTextColor(position == selectedIndex ? Color.parseColor("#f2438c") : Color.WHITE);
        // A fresh listener is set on every bind, so a recycled view reports its new position and
        // not the one it was made for.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSampleSelected(position, sample);
                }
            }
        });
        return textView;
    }
}
