/*
 * Receives the new type code from FadePopupWindow whenever a fade-in or fade-out button is tapped.
 */
package com.iflytek.control.dialog;

/**
 * 选了淡入（0 不淡入，1 三秒，2 五秒）或淡出（0 不淡出，3 三秒，4 五秒）
 */
public interface FadeSelectListener {

	void onFadeInSelect(int fadeInType);

	void onFadeOutSelect(int fadeOutType);
}
