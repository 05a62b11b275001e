package com.iflytek.ui.create.runnable;

/**
 * The listener of the audio jobs of the cutting screen.
 */
public interface AudioRunnableListener extends RunnableListener {
}
