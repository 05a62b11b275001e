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
        getInstance();
    }

    public static synchronized DiyRingHelper getDiyRingHelper() {
        if (diyRingHelper == null) {
            diyRingHelper = new DiyRingHelper();
        }
        return diyRingHelper;
    }
}
