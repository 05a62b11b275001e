/*
 * The callback a sample adapter uses to report the tapped position and its sample.
 */
package com.iflytek.ui.act;

import com.iflytek.http.protocol.ttstemplate.TTSSample;

/**
 * 选中一个示例文案
 */
public interface SampleSelectListener {
    void onSampleSelected(int position, TTSSample sample);
}
