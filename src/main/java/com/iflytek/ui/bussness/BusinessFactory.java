/*
 * Lazily made singleton that creates a new ColorringTaskSubmitter on every request and keeps one
 * DiyRingHelper for the whole app.
 */
package com.iflytek.ui.bussness;

/**
 * Hands out the helpers that order ring businesses.
 */
public class BusinessFactory {

    private static BusinessFactory instance;
    private static DiyRingHelper diyRingHelper;

    public static synchronized BusinessFactory getInstance() {
        if (instance == null) {
            instance = new BusinessFactory();
        }
        return instance;
    }

    public static void init() {
        // Only makes sure the singleton exists.
        getInstance();
    }

    /** A new submitter of colour-ring tasks. */
    public static ColorringTaskSubmitter createSubmitter() {
        // Not cached, so each call returns a fresh submitter.
        return new ColorringTaskSubmitter();
    }

    public static synchronized DiyRingHelper getDiyRingHelper() {
        // Synchronized, so two threads asking at once get the same helper.
        if (diyRingHelper == null) {
            diyRingHelper = new DiyRingHelper();
        }
        return diyRingHelper;
    }
}
