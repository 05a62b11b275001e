/*
 * Empty class marked deprecated, with no members.
 */
package com.iflytek.ui.search;

@Deprecated
public class SuitAdapter {
}
