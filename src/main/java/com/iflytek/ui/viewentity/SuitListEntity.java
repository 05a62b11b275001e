/*
 * Empty class, marked deprecated, with no members.
 */
package com.iflytek.ui.viewentity;

@Deprecated
public class SuitListEntity
{
}
