/*
 * Eagerly made singleton whose single DiyRingBusiness is created lazily under the class lock.
 */
package com.iflytek.ui.bussness;

/**
 * Holds the app's one DiyRingBusiness.
 */
public final class BusinessManager {

    private static final BusinessManager INSTANCE = new BusinessManager();
    private static DiyRingBusiness diyRingBusiness;

    private BusinessManager() {
    }

    public static BusinessManager getInstance() {
        return INSTANCE;
    }

    /** Makes the business objects if they are not there yet. */
    public static synchronized void init() {
        // Calling init again keeps the first business.
        if (diyRingBusiness == null) {
            diyRingBusiness = new DiyRingBusiness();
        }
    }

    public static synchronized DiyRingBusiness getDiyRingBusiness() {
        // init runs first, so callers get a business even when nobody called init before.
        init();
        return diyRingBusiness;
    }
}
