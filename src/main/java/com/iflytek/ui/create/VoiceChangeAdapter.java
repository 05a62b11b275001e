package com.iflytek.ui.create;

/**
 * Holds no members; it only names the nested types declared beside it.
 */
public class VoiceChangeAdapter {
}
