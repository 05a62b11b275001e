/*
 * A static holder only: the private constructor stops instances, and all pages in the package
 * share the one field.
 */
package com.iflytek.ui;

/**
 * The ring operation that waits for a ring business to be opened (the ring to set once it is), or
 * null when none waits. The business pages clear it when the user opens or leaves.
 */
final class RingOperationState {

    static Object current;

    private RingOperationState() {
    }
}
