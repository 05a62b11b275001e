/*
 * Offers the same sample text editor as TTSContextEditActivity but has no paste path: the paste
 * button is always hidden and no clipboard listener is registered. It reads samples, a background
 * URL and the configured length limit, lets the user switch samples while keeping their edits, and
 * on complete returns the list with an edited copy of the selected sample at index 0 under
 * "key_sample". Unlike that variant, it hides the sample-title bar only when no samples arrive,
 * and the counter's number stays red even at zero.
 */
package com.iflytek.ui.act;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.control.HorizontalListView;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.ttstemplate.TTSSample;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.CharCountUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TextLengthFilter;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TTSContextEditActivityForLowApi extends AnimationActivity implements
        TextWatcher, View.OnClickListener, SampleSelectListener {

    private ImageView backButton;
    private SimpleDraweeView backgroundView;
    private View sampleTitleLayout;
    private HorizontalListView titleList;
    private TextView counterText;
    private View clearButton;
    private View completeButton;
    private TextView pasteButton;
    private EditText editText;

    private SampleAdapter adapter;

    private String bgUrl;
    /**
     * Null when the extra is absent. The title bar is then hidden, and complete builds a new
     * one-item list.
     */
    private ArrayList<TTSSample> samples;
    private int selectedIndex = 0;
    /**
     * Text first placed in the editor. confirmDiscard compares against it before closing without
     * asking.
     */
    private String defaultText;
    /**
     * Fallback limit when app configs are unavailable. It is also shown after the slash in the
     * counter.
     */
    private int maxLength = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent == null) {
            finish();
        }

        // A failed cast of key_sample is caught here and leaves samples and bgUrl null.
        try {
            samples = (ArrayList<TTSSample>) intent.getSerializableExtra("key_sample");
            bgUrl = intent.getStringExtra("key_bg_url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        QueryConfigsResult ret = MyApplication.getInstance().getConfigs();
        if (ret != null) {
            maxLength = ret.mTTsMaxLen;
        }

        setContentView(R.layout.tts_context_edit);

        backButton = (ImageView) findViewById(R.id.back_btn);
        backgroundView = (SimpleDraweeView) findViewById(R.id.tts_bg);
        clearButton = findViewById(R.id.clear);
        completeButton = findViewById(R.id.complete);
        counterText = (TextView) findViewById(R.id.text_counter);
        pasteButton = (TextView) findViewById(R.id.paste);
        editText = (EditText) findViewById(R.id.edittext);
        titleList = (HorizontalListView) findViewById(R.id.title_lv);
        sampleTitleLayout = findViewById(R.id.sample_title_layout);

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        // Always hidden, and no click listener is set, so onClick has no paste branch.
        pasteButton.setVisibility(View.GONE);

        adapter = new SampleAdapter(TTSContextEditActivityForLowApi.this, samples, this);
        titleList.setAdapter(adapter);

        TextLengthFilter inputFilter = new TextLengthFilter(this);
        inputFilter.setMessage("");
        inputFilter.setMaxLength(maxLength);
        inputFilter.init();
        // Replaces any layout-declared filters with the configured TextLengthFilter.
        editText.setFilters(new InputFilter[] { inputFilter });

        // Registered before the default text is appended, so the counter and clear button start in
        // step with that text.
        editText.addTextChangedListener(this);

        ImageLoader.load(backgroundView, bgUrl);

        // A first sample with empty text starts the editor with R.string.default_tts_sample, but
        // the title bar stays visible here.
        if (samples != null && !samples.isEmpty()) {
            if (samples != null && samples.size() > 0) {
                TTSSample temp = samples.get(0);

                if (StringUtils.isEmpty(temp.text)) {
                    defaultText = getString(R.string.default_tts_sample);
                } else {

                    defaultText = temp.text;
                }
            }

        } else {
            sampleTitleLayout.setVisibility(View.GONE);
            defaultText = getString(R.string.default_tts_sample);
        }

        editText.append(defaultText);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            confirmDiscard();
        } else if (v == clearButton) {
            editText.setText("");
        } else if (v == completeButton) {
            String context = editText.getText().toString();
            if (StringUtils.isEmpty(context)) {
                toast("还没有要明星播报的话");
            } else {
                // The edited copy replaces the selected sample and moves to the front. Example:
                // [A, B, C] with C selected becomes [C', A, B].
                TTSSample sample;

                if (samples != null && samples.size() > 0) {
                    sample = samples.get(selectedIndex);
                } else {
                    sample = new TTSSample();
                }

                TTSSample newSample = new TTSSample();
                newSample.id = sample.id;
                newSample.backaudio = sample.backaudio;
                newSample.isdef = sample.isdef;
                newSample.name = sample.name;
                newSample.defaultText = sample.defaultText;
                newSample.sampleaudio = sample.sampleaudio;
                newSample.text = context;

                if (samples != null && !samples.isEmpty()) {
                    samples.remove(selectedIndex);
                    samples.add(0, newSample);
                } else {
                    samples = new ArrayList<TTSSample>();
                    samples.add(newSample);
                }

                Intent intent = new Intent();
                intent.putExtra("key_sample", samples);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Saves non-empty editor text into the sample being left before loading the new one, so edits
     * survive switching back. Selecting the current sample again is ignored.
     */
    @Override
    public final void onSampleSelected(int position, TTSSample sample) {
        if (selectedIndex != position) {
            String originalText = editText.getText().toString();
            if (!StringUtils.isEmpty(originalText)) {
                TTSSample origSample = samples.get(selectedIndex);
                origSample.text = originalText;
            }

            adapter.selectedIndex = position;
            adapter.notifyDataSetChanged();

            editText.setText("");
            if (sample.text != null) {
                editText.append(sample.text);
            }

            selectedIndex = position;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            updateCounter("");
            clearButton.setEnabled(false);
        } else {
            updateCounter(s.toString());
        }
    }

    /**
     * The counter reads "count/max", where count comes from CharCountUtils.countLength with a
     * pattern for characters outside 0x00–0xFF. The count part is always red here, for example
     * "0/300" with "0" in red, while zero still disables the clear button.
     */
    private void updateCounter(String text) {
        int count = StringUtils.isEmpty(text) ? 0 : CharCountUtils.countLength(text, "[^\\x00-\\xff]");

        int red = Color.parseColor("#c11717");
        int green = Color.parseColor("#66ffffff");

        if (count == 0) {
            clearButton.setEnabled(false);
        } else {
            clearButton.setEnabled(true);
        }

        int color1 = red;
        int color2 = green;

        String counter = String.valueOf(count);
        String maxText = String.format("%1$s/%2$s", counter, maxLength);

        SpannableString ss = new SpannableString(maxText);
        ss.setSpan(new ForegroundColorSpan(color1), 0, counter.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(color2), counter.length(), maxText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        counterText.setText(ss);
    }

    /**
     * Unchanged text on sample 0 closes at once. Otherwise a ConfirmDialog3 with a
     * DiscardConfirmListenerLowApi handles the answer. The comparison ignores letter case.
     */
    private void confirmDiscard() {
        // unchanged text on the first sample closes without asking
        boolean cedit = defaultText.equalsIgnoreCase(editText.getText().toString());
        if (!cedit || selectedIndex != 0) {
            ConfirmDialog3 dialog = new ConfirmDialog3(TTSContextEditActivityForLowApi.this,
                    "确认放弃编辑文案", null, false);
            dialog.setListener(new DiscardConfirmListenerLowApi(this));
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Back key-down is consumed and routed to confirmDiscard, so the back key never closes the
     * activity directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmDiscard();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
