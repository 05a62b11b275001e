package com.iflytek.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Fragment activity with a title bar (back button, right text and right image) above a fragment
 * container.
 */
public abstract class BaseTitleFragmentActivity extends
        BaseFragmentActivity implements View.OnClickListener {

    private View goBackView;
    public TextView rightText;
    private ImageView rightButton;
    public View fragmentContainer;
    protected View titleLayout;
    private TextView titleText;
    /** The right image button and the right text of the title (init-mode-2 layouts name them so). */
    protected ImageView settingsButton;
    protected View titleRightArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleLayout = (View) findViewById(R.id.title_layout);

        goBackView = (View) findViewById(R.id.go_back);
        goBackView.setOnClickListener(this);

        rightButton = (ImageView) findViewById(R.id.right_btn);
        // The right button gets a listener, but onClick does nothing for it.
        rightButton.setOnClickListener(this);
        

        titleText = (TextView) findViewById(R.id.title);
        rightText = (TextView) findViewById(R.id.right_tv);
        rightText.setOnClickListener(this);
        // getTitleText is called during onCreate, so subclasses must be able to return the title
        // before their own onCreate code runs.
        titleText.setText(getTitleText());
        
        fragmentContainer = (View) findViewById(R.id.fragment_container);
        settingsButton = rightButton;
        titleRightArea = rightText;
    }
    
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_title_activity;
    }
    
    public abstract String getTitleText();
    
    @Override
    public void onClick(View v) {
        if (v == goBackView) {
            finish();
        } else if (v == rightButton) {
            onRightButtonClick();
        } else if (v == rightText) {
            onRightTextClick();
        }
    }

    /** The text button on the right of the title was tapped. */
    public void onRightTextClick() {
        onRightButtonClick();
    }

    /** Shows the title again (after what getTitleText gives changed). */
    public void refreshTitleBar() {
        titleText.setText(getTitleText());
    }

    /** Shows the text button on the right of the title. */
    public void showRightButton(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
    }

    public void hideRightButton() {
        rightText.setVisibility(View.GONE);
    }

    /** The right button (or the text shown by showRightButton) was tapped. */
    public void onRightButtonClick() {
    }
}
