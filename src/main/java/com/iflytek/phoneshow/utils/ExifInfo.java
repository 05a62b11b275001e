/*
 * Immutable pair of a clockwise rotation in degrees and a horizontal-flip flag used to upright a
 * decoded image.
 */
package com.iflytek.phoneshow.utils;

class ExifInfo
{
	public final int rotation;
	public final boolean flipHorizontal;
	protected ExifInfo()
	{
		rotation = 0;
		flipHorizontal = false;
	}
	protected ExifInfo(int rotation, boolean flipHorizontal)
	{
		this.rotation = rotation;
		this.flipHorizontal = flipHorizontal;
	}
}
