/*
 * A contact with a single phone number. isMatch checks a query against the name, the number, the
 * full pinyin and the word pinyin prefix, in that order, and the first hit returns true.
 */
package com.iflytek.utility;

public class SingleNumContactInfo extends ContactInfo {

	private static final long serialVersionUID = -5687435111827676992L;
	public String mNumber;

	public String getPhoneNumber()
	{
		return mNumber;
	}
	
	public void setPhoneNumber(String number)
	{
		mNumber = number;
	}

	@Override
	public boolean isMatch(String match)
	{
		boolean ret = false;
		if(null != match)
		{
			// The query is only trimmed while the name and pinyin fields are uppercased, so letter
			// matches there succeed only when the query letters are uppercase. A blank query
			// matches any contact with a non-null name.
			String result = match.trim();
			if(mName != null && mName.trim().toUpperCase().contains(result))
			{
				ret = true;
			}
			else if(StringUtils.isNotEmpty(mNumber)
					&& mNumber.trim().contains(result))
			{
				ret = true;
			}
			else if(mFullPinYin != null && mFullPinYin.trim().toUpperCase().contains(result))
			{
				ret = true;
			}
			else if(mWordPinYinPrefix != null && mWordPinYinPrefix.trim().toUpperCase().contains(result))
			{
				ret = true;
			}
		}

		return ret;
	}
}
