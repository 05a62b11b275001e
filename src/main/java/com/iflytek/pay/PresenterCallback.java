package com.iflytek.pay;

/** The page that pays (named as the QQ wallet presenter takes it). */
public interface PresenterCallback extends BasePresenter.Callback {
}
