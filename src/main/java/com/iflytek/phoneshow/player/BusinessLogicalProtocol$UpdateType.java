package com.iflytek.phoneshow.player;

/**
 * Update urgency, in ascending order from none to forced.
 */
public enum BusinessLogicalProtocol$UpdateType
{
    noNeed,
    recommend,
    force
}
