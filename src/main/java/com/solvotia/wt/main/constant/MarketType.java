/*
 * Converts between the three markets and the codes, short names, symbol suffixes and enum names
 * used elsewhere. Every comparison is case-sensitive.
 */
package com.solvotia.wt.main.constant;

import android.text.TextUtils;

public enum  MarketType {

    HK, US, FUND;

    /**
     * FUND has no code and maps to "". Because fromCode("") returns null, a FUND value does not
     * survive a round trip through the code.
     */
    public static String toCode(MarketType marketType) {
        switch (marketType) {
            case HK:
                return "2";
            case US:
                return "1";
            default:
                return "";
        }
    }

    /**
     * TextUtils.equals accepts null, so a null code returns null here.
     */
    public static MarketType fromCode(String code) {
        if (TextUtils.equals("2", code)) return HK;
        if (TextUtils.equals("1", code)) return US;
        return null;
    }

    public static MarketType fromShortName(String name) {
        if (TextUtils.equals("hk", name)) return HK;
        if (TextUtils.equals("us", name)) return US;
        return null;
    }

    /**
     * Any symbol that ends in neither ".HK" nor ".US" counts as FUND, including null. For example,
     * the lower-case "00700.hk" gives FUND.
     */
    public static MarketType fromSymbolSuffix(String symbolName) {
        if (symbolName != null && symbolName.endsWith(".HK")) {
            return HK;
        }
        if (symbolName != null && symbolName.endsWith(".US")) {
            return US;
        }
        return FUND;
    }

    /**
     * The market of its name ("HK", "US" or "FUND"); null for anything else.
     */
    public static MarketType fromString(String name) {
        for (MarketType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
