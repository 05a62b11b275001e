/*
 * Base for fragment activities that use a search-style title bar. getLayoutID names that layout,
 * and onCreate looks up the title views after super.onCreate, expecting the layout to be set by
 * then. Clicks on the back view and the title content area go to the overridable goBack and
 * onTitleContentClick hooks.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;

public abstract class BaseSearchFragmentActivity extends
        BaseFragmentActivity implements View.OnClickListener {

    private View goBackView;
    private View titleContentLayout;
    protected View fragmentContainer;
    protected View titleLayout;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleLayout = findViewById(R.id.title_layout);

        goBackView = findViewById(R.id.go_back);
        goBackView.setOnClickListener(this);
        
        titleContentLayout = findViewById(R.id.title_content_layout);
        titleContentLayout.setOnClickListener(this);
        
        titleText = (TextView) findViewById(R.id.title);
        // The title text comes from the subclass's getTitleText once, at creation.
        titleText.setText(getTitleText());
        
        fragmentContainer = (View) findViewById(R.id.fragment_container);
    }
    
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_search_title_activity;
    }
    
    public abstract String getTitleText();
    
    @Override
    public void onClick(View v) {
        // Clicks are matched by view id, and clicks on any other id are ignored.
        switch (v.getId()) {
            case R.id.go_back:
                goBack();
                break;
            case R.id.title_content_layout:
                onTitleContentClick();
                break;
            default:
                break;
        }
    }
    
    /**
     * By default this only finishes the activity. Subclasses may override it.
     */
    public void goBack() {
        finish();
    }

    /**
     * Does nothing by default, and subclasses override it to react to taps on the title area.
     */
    public void onTitleContentClick() {
        
    }
}
