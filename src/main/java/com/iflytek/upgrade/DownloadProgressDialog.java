/*
 * Builds a plain dialog in code: title, message, a horizontal bar out of 100, a row of two
 * progress texts, and a cancel button. The bar and texts are made in the constructor and exposed
 * as public fields, so they exist before the dialog is shown; onCreate only lays them out. The
 * cancel button does not close the dialog. It only asks the listener to show a confirmation.
 */
package com.iflytek.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 安装包下载的进度框：进度条、百分比和取消按钮（取消前先问 listener）。
 */
public class DownloadProgressDialog extends Dialog {

    /**
     * 点了取消按钮。
     */
    public interface Listener {

        void showConfirmDialog();
    }

    /**
     * Public and may be null. A null listener makes the cancel button do nothing.
     */
    public Listener listener;

    public final ProgressBar progressBar;

    public final TextView percentText;

    public final TextView progressText;

    private final String mTitle;

    private final String mMessage;

    public DownloadProgressDialog(Context context, String title, String message) {
        super(context);
        mTitle = title;
        mMessage = message;
        // The horizontal style attribute gives a determinate bar instead of a spinner. With max
        // 100, progress values are percentages.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        percentText = new TextView(context);
        progressText = new TextView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as requestWindowFeature requires. The title is drawn as
        // a TextView instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16 dp in pixels; for example, 32 px at density 2.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(mTitle);
        layout.addView(title);
        TextView message = new TextView(context);
        message.setText(mMessage);
        layout.addView(message);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        // Zero width with weight 1 lets percentText take all free space, which pushes progressText
        // to the right end.
        row.addView(percentText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(progressText);
        layout.addView(row);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showConfirmDialog();
                }
            }
        });
        layout.addView(cancel);
        setContentView(layout);
    }
}
