package com.iflytek.utility;

/**
 * The link movement of ClickableLinkMovement, under the name the activity detail uses.
 */
public class SafeLinkMovement extends ClickableLinkMovement {
}
