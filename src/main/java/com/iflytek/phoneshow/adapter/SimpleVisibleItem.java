/*
 * Declares a setter and a getter for a boolean visibility flag.
 */
package com.iflytek.phoneshow.adapter;

public interface SimpleVisibleItem {
	public void setVisible(boolean isVisible);
	public boolean getVisible();
}
