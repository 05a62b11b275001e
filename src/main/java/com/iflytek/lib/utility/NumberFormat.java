package com.iflytek.lib.utility;

/**
 * The count formats of com.iflytek.phoneshow.player.NumberFormat, under the name the kuyin modules
 * use.
 */
public class NumberFormat extends com.iflytek.phoneshow.player.NumberFormat {
}
