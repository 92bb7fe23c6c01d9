/*
 * Builds the help-page address from ApiConstants.portalUrl. Reading that field forces ApiConstants
 * to run its static initializer first.
 */
package com.solvotia.wt.main.constant;

public class EnvConstants {

    public final static String helpUrl = ApiConstants.portalUrl + "m/help";

    static {
        String disclaimerUrl = ApiConstants.portalUrl + "/m/help/disclaimer";
    }
}
