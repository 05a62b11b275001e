/*
 * Provides a comment input bar: an edit field limited in length and line count, plus a post button
 * that validates the text and hands it to a CommentViewListener. The first tap on the field
 * focuses it, raises the soft keyboard and removes its own click handling. Hints longer than seven
 * characters are cut to seven plus "...".
 */
package com.iflytek.ui.ringshow;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.LengthLimitFilter;
import com.iflytek.utility.CharCountUtils;
import com.iflytek.utility.KeyboardUtils;
import com.iflytek.utility.StringUtils;

public class RingshowCommentView extends RelativeLayout implements View.OnClickListener
{

	private TextView postButton;
	EditText editText;
	private CommentViewListener listener;
	/**
	 * Keeps the constructor's context for toasts and the keyboard; inflation uses the application
	 * instance instead.
	 */
	private Context context;

	public RingshowCommentView(Context context)
	{
		super(context);
		init(context);
	}
	public RingshowCommentView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	public RingshowCommentView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void setListener(CommentViewListener listener)
	{
		this.listener = listener;
    }
	
	private void init(Context context)
	{
		this.context = context;
		// Any exception during inflation is swallowed, and the view is then left without its inner
		// layout.
		try
		{
			Context ctx = MyApplication.getInstance();
			LayoutInflater inflater = LayoutInflater.from(ctx);
			if (null != inflater)
			{
				View view = inflater.inflate(R.layout.ringshow_comment_dialog_layout, null);
				postButton = (TextView)view.findViewById(R.id.post_btn);
				editText = (EditText)view.findViewById(R.id.edit_text);
				postButton.setOnClickListener(this);
				editText.setOnClickListener(this);

                // setFilters replaces the whole filter array, so this length filter is the field's
                // only input filter; maxLength is set after construction.
                LengthLimitFilter lengthFilter = new LengthLimitFilter(editText, this.context, 2);
				lengthFilter.maxLength = 200;
                editText.setFilters(new InputFilter[]{lengthFilter});
                editText.setMaxLines(3);
				addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
		}
		catch (Exception e)
		{
		}
		
		
		
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.post_btn:
		{
			// With no listener set, tapping post does nothing, not even validation.
			if (null != listener)
			{
				CommentInput data = new CommentInput();
				// Trimming makes input of only whitespace count as empty, which brings up the
				// no_comment toast.
				data.content = editText.getText().toString().trim();
		        if (StringUtils.isEmpty(data.content))
		        {
		            Toast.makeText(context, R.string.no_comment, Toast.LENGTH_LONG).show();
		        } 
		        else
		        {
		            boolean flag = true;
		            String content = data.content;
		            if (null != content)
					{
		                // A CharCountUtils.count result over 200 for the pattern [^\x00-\xff]
		                // rejects the post with a toast and skips the listener.
		                if (CharCountUtils.count(content, "[^\\x00-\\xff]") > 200)
						{
		                    Toast.makeText(context, context.getString(R.string.outof_comment_num) , Toast.LENGTH_SHORT).show();
		                    flag = false;
		                }
		            }
		            if (flag)
					{
		                listener.onCommentSubmit(data);
		            }
		            
		        
				}
			}
			break;
		}	
		case R.id.edit_text:
			showInput();
			break;
		default:
			break;
		}
	}

	
	/**
	 * It focuses the field and shows the keyboard, but unlike showInput it keeps the field's click
	 * listener. For example, "abcdefghij" becomes "abcdefg...", while a null hint is set as is.
	 */
	public final void showInputWithHint(String hint)
	{
		requestEditFocus();
		KeyboardUtils.showSoftInput(context, editText);
		if (hint != null && hint.length() > 7)
		{
			hint = hint.substring(0, 7)+"...";
		}
		editText.setHint(hint);
	}
	
	/**
	 * After the first tap, the field no longer routes clicks here; later taps only move the
	 * cursor.
	 */
	public final void showInput()
	{
		requestEditFocus();
		KeyboardUtils.showSoftInput(context, editText);
		editText.setOnClickListener(null);
		editText.setClickable(false);
	}
	
	public void setHint(String hint)
	{
		if (hint != null && hint.length() > 7)
		{
			hint = hint.substring(0, 7)+"...";
		}
		editText.setHint(hint);
	}
	
	/**
	 * The view is made focusable before focus is requested, because Android ignores requestFocus
	 * on a view that is not focusable.
	 */
	private void requestEditFocus()
	{
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.requestFocusFromTouch();
	}

	/**
	 * 提交的评论内容。
	 */
	public static class CommentInput
	{
		public String content;
	}

	/**
	 * 点了发送，内容已检查过。
	 */
	public interface CommentViewListener
	{
		void onCommentSubmit(CommentInput commentInput);
	}
}
