/*
 * Holds a serializable log entry that stores one exception record as a single pipe-separated
 * string.
 */
package com.iflytek.ui.data;

import java.io.Serializable;

public final class ExceptionlogManager{
	public static class Exceptionlog implements Serializable
	{
		private String mLogInfo;
		public Exceptionlog()
		{
		}
		public Exceptionlog(String errorcode,String url,String httpCode,String errerMsg)
		{
			// Joins the four parts with "|" in order: ("E1","u","500","m") gives "E1|u|500|m", and
			// a null part appears as the text "null".
			mLogInfo = errorcode+"|"+url+"|"+httpCode+"|"+errerMsg;
		}

		public String getLogInfo()
		{
			return mLogInfo;
		}
		public void setLogInfo(String logInfo)
		{
			this.mLogInfo = logInfo;
		}
	}
}
