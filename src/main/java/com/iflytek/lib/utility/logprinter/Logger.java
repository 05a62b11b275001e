/*
 * Adds nothing to its parent Logger, and it cannot be instantiated itself.
 */
package com.iflytek.lib.utility.logprinter;

/**
 * The log output of com.iflytek.callshow.utils.log.Logger, under the name the kuyin modules use.
 */
public class Logger extends com.iflytek.callshow.utils.log.Logger {

    private Logger() {
    }
}
