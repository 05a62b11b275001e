/*
 * Static helpers for putting gender icons on TextViews and for reading shared border metrics from
 * MyApplication's resources. Gender pairs a label, a drawable id and a code ("1", "2" or empty).
 * setGenderIconDp takes a numeric gender and a size in dp. setGenderIcon takes the enum and a size
 * in pixels. Both place the icon in the right-hand compound slot.
 */
package com.iflytek.ui.helper;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.DensityUtils;

public final class ViewHelper
{
	public enum Gender
	{
	    Male("男", R.drawable.gender_male, "1"),
	    Female("女", R.drawable.gender_female, "2"),
	    None("未知", 0, "");
	    public final int resID;
	    public final String value;
	    public final String text;

	    Gender(String text, int resID, String value)
	    {
	        this.text = text;
	        this.resID = resID;
	        this.value = value;
	    }
	}

	public static void setGenderIconDp(TextView tv, int gender, float iconWidth, float iconHeight)
	{
		// A gender of 0 or less leaves the view as it is; 1 picks the male icon and 2 the female
		// one.
		if (tv != null && gender > 0)
		{
			int resID = -1;
			switch (gender)
			{
				case 1:
					resID = R.drawable.gender_male;
					break;
				case 2:
					resID = R.drawable.gender_female;
					break;
			}
			Drawable drawable = getDrawable2(resID);
			if (drawable != null)
			{
				// Sizes in dp are converted to pixels, because setCompoundDrawables draws with
				// exactly these bounds.
				drawable.setBounds(0, 0, DensityUtils
						.dipToPx(iconWidth, MyApplication.getInstance()), DensityUtils.dipToPx(
						iconHeight, MyApplication.getInstance()));
			}
			tv.setCompoundDrawables(null, null, drawable, null);
		}
	}

	public static void setGenderIcon(TextView tv, Gender gender, int iconWidth, int iconHeight)
	{
		if (tv != null && gender != null)
		{
			Drawable drawable = null;
			// Gender.None has resID 0, so no drawable is loaded and the call below clears the
			// right-hand icon.
			if (gender.resID != 0)
			{
				drawable = getDrawable2(gender.resID);
			}
			if (drawable != null)
			{
				// A width or height of 0 or less falls back to the drawable's minimum size in that
				// dimension.
				drawable.setBounds(0, 0, iconWidth <= 0 ? drawable.getMinimumWidth() : iconWidth,
						iconHeight <= 0 ? drawable.getMinimumHeight() : iconHeight);
			}
			tv.setCompoundDrawables(null, null, drawable, null);
		}
	}

    /** The gender icon right of the text (the leave-word pages' name for setGenderIcon). */
    public static void setGenderDrawable(TextView tv, Gender gender, int iconWidth, int iconHeight)
    {
        setGenderIcon(tv, gender, iconWidth, iconHeight);
    }

    /**
     * Removes the drawables on all four sides, not just the gender icon on the right.
     */
    public static void clearIcons(TextView tv)
    {
        tv.setCompoundDrawables(null, null, null, null);
    }

	private static Drawable getDrawable2(int resID)
	{
		return MyApplication.getInstance().getResources().getDrawable(resID);
	}
	
	public static int getBorderWidth()
	{
		// Border width in whole pixels, taken from the dimension R.dimen.d_1.
		return MyApplication.getInstance().getResources().getDimensionPixelSize((R.dimen.d_1));
	}
	
	public static int getBorderColor()
	{
		return MyApplication.getInstance().getResources().getColor(R.color.photo_thumb_border_color);
	}
}
