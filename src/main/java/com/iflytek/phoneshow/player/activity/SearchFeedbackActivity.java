/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.iflytek.phoneshow.player.activity;

public class SearchFeedbackActivity {
}
