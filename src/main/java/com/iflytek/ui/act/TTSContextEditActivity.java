/*
 * Lets the user edit the text of a TTS sample up to a length limit and returns the edited list to
 * the caller. Samples and a background image URL arrive as intent extras. The limit is mTTsMaxLen
 * from the app configs, or 300 when configs are absent, and a TextLengthFilter on the EditText
 * enforces it. A horizontal list switches samples and saves the current text into the sample being
 * left. Complete puts a copy of the selected sample holding the edited text at index 0 and returns
 * the list as "key_sample" with RESULT_OK, while a clipboard listener keeps the paste button's
 * enabled state in step with the clipboard.
 */
package com.iflytek.ui.act;

import android.annotation.TargetApi;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.widget.Toast;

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

/**
 * Acts as the SampleSelectListener for the sample list and as the TextWatcher whose callbacks keep
 * the counter current.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TTSContextEditActivity extends AnimationActivity implements ClipboardManager.OnPrimaryClipChangedListener,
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
     * Null when the extra is absent. The sample-title bar is then hidden, and complete builds a
     * new one-item list.
     */
    private ArrayList<TTSSample> samples;
    /**
     * Index into samples of the sample whose text is in the editor. It starts at 0, the sample
     * onCreate loads.
     */
    private int selectedIndex = 0;
    /**
     * Text first placed in the editor. confirmDiscard compares against it to decide whether to ask
     * before closing.
     */
    private String defaultText;
    /**
     * Fallback limit when app configs are unavailable. It also appears as the right half of the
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

        // Both extras are read inside try, so a failed cast of key_sample leaves samples and bgUrl
        // null instead of crashing onCreate.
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

        // Below Honeycomb the paste button is hidden and no clipboard listener is used. Otherwise
        // the button's enabled state starts from the current clipboard and then follows
        // onPrimaryClipChanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            pasteButton.setVisibility(View.GONE);
        } else {
            boolean isEmpty = StringUtils.isEmpty(readClipboardText());

            if (isEmpty) {
                pasteButton.setEnabled(false);
            } else {
                pasteButton.setEnabled(true);
                ColorStateList csl = getResources().getColorStateList(R.color.tts_edit_btn_textcolor);
                pasteButton.setTextColor(csl);
            }

            pasteButton.setOnClickListener(this);

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Registered here and removed in onDestroy under the same version check.
            clipboard.addPrimaryClipChangedListener(this);
        }

        adapter = new SampleAdapter(this, samples, this);
        titleList.setAdapter(adapter);

        TextLengthFilter inputFilter = new TextLengthFilter(this);
        inputFilter.setMessage("");
        inputFilter.setMaxLength(maxLength);
        inputFilter.init();

        // setFilters replaces any filters the layout declared, so the configured TextLengthFilter
        // is the only one on this field.
        editText.setFilters(new InputFilter[] { inputFilter });
        // Added before the default text is appended below, so afterTextChanged runs for that text
        // and the counter and clear button start in step with it.
        editText.addTextChangedListener(this);

        ImageLoader.load(backgroundView, bgUrl);

        // The sample-title bar is hidden in three cases: no samples, a first sample with no text
        // (the editor then starts with R.string.default_tts_sample), or a single sample with no
        // name. Example: one sample with text "hi" and an empty name hides the bar and starts the
        // editor with "hi".
        if (samples != null && !samples.isEmpty()) {
            if (samples != null && samples.size() > 0) {
                TTSSample temp = samples.get(0);

                if (StringUtils.isEmpty(temp.text)) {
                    defaultText = getString(R.string.default_tts_sample);
                    sampleTitleLayout.setVisibility(View.GONE);
                } else {

                    if (samples.size() == 1 && StringUtils.isEmpty(temp.name)) {
                        sampleTitleLayout.setVisibility(View.GONE);
                    }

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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.removePrimaryClipChangedListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            confirmDiscard();
        } else if (v == clearButton) {
            // Clearing fires afterTextChanged, which resets the counter to 0 and disables the
            // clear button.
            editText.setText("");
        } else if (v == completeButton) {
            String context = editText.getText().toString();
            if (StringUtils.isEmpty(context)) {
                toast("还没有要明星播报的话");
            } else {
                // Copies the selected sample's fields into a new object carrying the edited text
                // and moves it to the front. With samples [A, B, C] and B selected, the result is
                // [B', A, C]. Without samples, a one-item list holding only the new text is
                // returned.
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

                // The list goes back under the same "key_sample" key it was read from.
                Intent intent = new Intent();
                intent.putExtra("key_sample", samples);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (v == pasteButton) {
            // Inserts clipboard text at the cursor. Pasting into an empty editor or at the end
            // goes through append and relies on the input filter for the limit. In the middle, the
            // pasted piece is trimmed one char at a time from its end until the whole text's
            // CharCountUtils.getLength is at most maxLength. Example, if each char counted as one:
            // maxLength 10, four chars before and four after the cursor, and five pasted gives 13,
            // so three pasted chars are dropped.
            int cursor = editText.getSelectionStart();
            Editable editable = editText.getEditableText();

            String clipboardText = readClipboardText();

            if (!StringUtils.isEmpty(clipboardText)) {
                if (editable == null) {
                    editText.append(clipboardText);
                } else {
                    String originalText = editable.toString();
                    if (StringUtils.isEmpty(originalText)) {
                        editText.append(clipboardText);
                    } else {

                        // Cursor at the end: the text is rebuilt by clearing and appending, which
                        // leaves the cursor after the pasted text.
                        if (cursor == originalText.length()) {
                            editText.setText("");
                            editText.append(originalText + clipboardText);
                        } else {
                            String before = originalText.substring(0, cursor);
                            String after = originalText.substring(cursor, originalText.length());
                            String newText = before + clipboardText + after;

                            int length = StringUtils.isEmpty(newText) ? 0 : CharCountUtils.getLength(newText);
                            if (length >= maxLength) {
                                boolean flag = true;
                                while (flag) {
                                    clipboardText = clipboardText.substring(0, clipboardText.length() - 1);
                                    newText = before + clipboardText + after;

                                    length = CharCountUtils.getLength(newText);
                                    if (length <= maxLength) {
                                        flag = false;
                                    }
                                }

                                if (!flag) {
                                    // Clearing then appending puts the cursor at the end of the
                                    // trimmed result.
                                    editText.setText("");
                                    editText.append(newText);
                                } else {
                                    Toast.makeText(this, R.string.max_input_tip, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                // When the text fits, setText replaces it all and the cursor goes
                                // just after the pasted piece. Example: before "ab", paste "xy",
                                // after "cd" gives selection 6 − 2 = 4.
                                editText.setText(newText);
                                editText.setSelection(newText.length() - after.length());
                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * Returns the first clip item's text, trying the plain-text, intent, HTML and URI-list MIME
     * types in turn while the result is still empty. Every branch reads getText of item 0; only
     * the MIME check differs. The result is null with no primary clip, and null or empty when no
     * type yields text.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private String readClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        boolean hasPrimaryClip = clipboard.hasPrimaryClip();
        String ret = null;
        if (hasPrimaryClip) {
            ClipDescription description = clipboard.getPrimaryClipDescription();

            boolean hasPlainText = description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);

            if (hasPlainText) {
                CharSequence item = clipboard.getPrimaryClip().getItemAt(0).getText();
                if (item != null)
                    ret = item.toString();
            }

            if (StringUtils.isEmpty(ret)) {
                boolean uriClip = description.hasMimeType(ClipDescription.MIMETYPE_TEXT_INTENT);

                if (uriClip) {
                    CharSequence item = clipboard.getPrimaryClip().getItemAt(0).getText();
                    if (item != null)
                        ret = item.toString();
                }
            }

            if (StringUtils.isEmpty(ret)) {
                boolean uriClip = description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML);

                if (uriClip) {
                    CharSequence item = clipboard.getPrimaryClip().getItemAt(0).getText();
                    if (item != null)
                        ret = item.toString();
                }
            }

            if (StringUtils.isEmpty(ret)) {
                boolean uriClip = description.hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST);

                if (uriClip) {
                    CharSequence item = clipboard.getPrimaryClip().getItemAt(0).getText();
                    if (item != null)
                        ret = item.toString();
                }
            }

        }

        return ret;
    }

    /**
     * Switching samples first stores the current non-empty editor text into the sample being left,
     * so coming back restores those edits. The adapter highlight then moves, and the editor is
     * refilled with the new sample's text. Re-selecting the current sample does nothing, and an
     * empty editor leaves the old sample's text unchanged.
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

            // setText and append each fire afterTextChanged, so the counter follows the new
            // sample's text.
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

    /**
     * Every edit refreshes the counter, which also toggles the clear button on or off.
     */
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
     * The count comes from CharCountUtils.countLength with a pattern for characters outside
     * 0x00–0xFF, so that helper decides how such characters are weighed. The counter reads
     * "count/max", with the count part red unless it is 0, when both parts use translucent white.
     * Example: 12 with max 300 shows "12/300" with "12" in red.
     */
    private void updateCounter(String text) {
        int count = StringUtils.isEmpty(text) ? 0 : CharCountUtils.countLength(text, "[^\\x00-\\xff]");

        int red = Color.parseColor("#c11717");
        int green = Color.parseColor("#66ffffff");

        int color1 = red;
        int color2 = green;

        if (count == 0) {
            clearButton.setEnabled(false);
            color1 = green;
        } else {
            clearButton.setEnabled(true);
        }

        String counter = String.valueOf(count);
        String maxText = String.format("%1$s/%2$s", counter, maxLength);

        SpannableString ss = new SpannableString(maxText);
        ss.setSpan(new ForegroundColorSpan(color1), 0, counter.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(color2), counter.length(), maxText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        counterText.setText(ss);
    }

    /**
     * Same enabling logic as onCreate, rerun each time the primary clip changes while the listener
     * is registered.
     */
    @Override
    public void onPrimaryClipChanged() {
        boolean isEmpty = StringUtils.isEmpty(readClipboardText());

        if (isEmpty) {
            pasteButton.setEnabled(false);
        } else {
            pasteButton.setEnabled(true);
            ColorStateList csl = getResources().getColorStateList(R.color.tts_edit_btn_textcolor);
            pasteButton.setTextColor(csl);
        }
    }

    /**
     * Otherwise a ConfirmDialog3 is shown, and its DiscardConfirmListener handles the answer. The
     * comparison ignores letter case, so text differing only in case counts as unchanged.
     */
    private void confirmDiscard() {
        // unchanged text on the first sample closes without asking
        boolean cedit = defaultText.equalsIgnoreCase(editText.getText().toString());
        if (!cedit || selectedIndex != 0) {
            ConfirmDialog3 dialog = new ConfirmDialog3(TTSContextEditActivity.this, "确认放弃编辑文案", null, false);
            dialog.setListener(new DiscardConfirmListener(this));
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Back key-down always goes to confirmDiscard and is consumed, so the back key never closes
     * the activity directly.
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
