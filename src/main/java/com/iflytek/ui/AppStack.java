package com.iflytek.ui;

/**
 * The stack of open activities under the name the splash screen uses (see ActivityStack).
 */
public class AppStack extends ActivityStack {
}
