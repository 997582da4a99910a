/*
 * getInstance is synchronized, so concurrent first calls still create one shared object;
 * acceptedConsent on that object is then read and written directly.
 */
package com.zenmevan.android.nativeModule.dfp;

/**
 * Holds whether the user accepted ad consent; the ad view managers read it. False until something
 * sets it.
 */
public class DFPConsentHelper {
    private static DFPConsentHelper instance;

    public boolean acceptedConsent = false;

    public static synchronized DFPConsentHelper getInstance() {
        if (instance == null) {
            instance = new DFPConsentHelper();
        }
        return instance;
    }
}
