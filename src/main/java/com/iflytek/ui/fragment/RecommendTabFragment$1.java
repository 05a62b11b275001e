package com.iflytek.ui.fragment;

/**
 * Empty class with no members.
 */
class RecommendTabFragment$1 {}
