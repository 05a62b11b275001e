package com.iflytek.phoneshow.player;

/**
 * Holds no members; its nested types are declared as separate top-level classes.
 */
public class VoiceChangeAdapter {
}
