/*
 * Holds a task-status response made of a stop flag and the TaskItem entries appended through
 * addTaskItem. Each TaskItem is filled by TaskItem.parse, which walks an XmlPullParser over the
 * task's child elements up to a named end tag. Its boolean helpers then classify the string codes
 * in mTaskStatus and mFinalStatus. isStopQuery reads the outer flag, while isStop reads each
 * task's own final status.
 */
package com.iflytek.http.protocol.querytaskstatus;

import com.iflytek.http.protocol.BaseResult;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.iflytek.xml.XmlUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 语音云返回的任务状态
 */
public class QueryTaskStatusResult extends BaseResult {

	/**
	 * 系统设置自动停止查询的标记
	 */
	private String mStop;
	/**
	 * 任务列表
	 */
	private List<TaskItem> mTaskList = new ArrayList<TaskItem>();

	public String getStop() {
		return mStop;
	}

	public void setStop(String stop) {
		mStop = stop;
	}

	public void addTaskItem(TaskItem task) {
		mTaskList.add(task);
	}

	public List<TaskItem> getTaskList() {
		return mTaskList;
	}

	/**
	 * 是否自动停止查询
	 */
	public boolean isStopQuery() {
		// True only for the exact string "1"; a null or any other flag means querying goes on.
		return "1".equals(mStop) ? true : false;
	}

	/**
	 * 任务项
	 */
	public static class TaskItem implements Serializable {
		/**
		 * 任务ID
		 */
		public String mTaskId;
		/**
		 * 任务状态
		 */
		public String mTaskStatus;
		/**
		 * 任务状态的描述
		 */
		public String mTaskDesc;
		/**
		 * 是否需要做最后一次查询（1需要 0不需要）
		 */
		public String mFinalStatus;
		/**
		 * 语音云返回开通默认彩铃的发往号码
		 */
		public String mCaller;

		/**
		 * Case-insensitive match on "1", the value of FINAl_STATUS_STOP; a null final status gives
		 * false.
		 */
		public boolean isStop() {
			return "1".equalsIgnoreCase(mFinalStatus);
		}

		public boolean openingRing() {
			return "1".equals(mTaskStatus);
		}

		public boolean openingDiyRing() {
			return "2".equals(mTaskStatus);
		}

		public boolean openRingSuccess() {
			return "3".equals(mTaskStatus)
					|| "4".equals(mTaskStatus)
					|| "5".equals(mTaskStatus)
					|| "6".equals(mTaskStatus)
					|| "7".equals(mTaskStatus)
					|| "10".equals(mTaskStatus)
					|| "11".equals(mTaskStatus);
		}

		/**
		 * Same codes as openRingSuccess except "10", which counts as success only there.
		 */
		public boolean openDiyRingSuccess() {
			return "3".equals(mTaskStatus)
					|| "4".equals(mTaskStatus)
					|| "5".equals(mTaskStatus)
					|| "6".equals(mTaskStatus)
					|| "7".equals(mTaskStatus)
					|| "11".equals(mTaskStatus);
		}

		/**
		 * A numeric task ID is used as is, e.g. "123" gives 123; a null or non-numeric ID gives a
		 * random value from 0 to 9998, so separate calls may differ.
		 */
		public int getNotifyId() {
			int notifyId = 0;
			if (mTaskId != null) {
				try {
					notifyId = Integer.parseInt(mTaskId);
				} catch (Exception e) {
					notifyId = new Random().nextInt(9999);
				}
			} else {
				notifyId = new Random().nextInt(9999);
			}

			return notifyId;
		}

		public static final String FINAL_STATUS_CONTINUE = "0";

		public static final String FINAl_STATUS_STOP = "1";

		/**
		 * Starts at the parser's current event and stops on the end tag matching endTag, ignoring
		 * case, leaving the parser on that tag; events without a name, such as text, are skipped,
		 * and unknown child tags are ignored.
		 */
		public final static TaskItem parse(XmlPullParser parser, String endTag)
				throws IOException, XmlPullParserException {
			TaskItem taskItem = new TaskItem();
			int type;

			taskparse: while ((type = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
				final String name = parser.getName();
				if (name == null) {
					parser.next();
					continue;
				}

				switch (type) {
				case XmlPullParser.START_TAG:
					if ("taskid".equalsIgnoreCase(name)) {
						taskItem.mTaskId = XmlUtils.getText(parser, name);
					} else if ("taskstatus".equalsIgnoreCase(name)) {
						taskItem.mTaskStatus = XmlUtils.getText(parser, name);
					} else if ("taskdesc".equalsIgnoreCase(name)) {
						taskItem.mTaskDesc = XmlUtils.getText(parser, name);
					} else if ("finalstatus".equalsIgnoreCase(name)) {
						taskItem.mFinalStatus = XmlUtils.getText(parser, name);
					} else if ("caller".equalsIgnoreCase(name)) {
						taskItem.mCaller = XmlUtils.getText(parser, name);
					}
					break;
				case XmlPullParser.END_TAG:
					if (endTag.equalsIgnoreCase(name)) {
						break taskparse;
					}
					break;
				}
				parser.next();
			}
			return taskItem;
		}
	}
}
