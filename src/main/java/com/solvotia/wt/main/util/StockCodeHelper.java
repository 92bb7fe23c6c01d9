/*
 * Maps numeric security type codes to the string codes, categories, sub-types and ids used
 * elsewhere, and formats prices by asset type and market. getTypeCode and getCategory both branch
 * on isSpecialType (1, 3 or 4), so changing that set changes both. The market is read from a ".HK"
 * or ".US" suffix on a market id string, or from a MarketType value.
 */
package com.solvotia.wt.main.util;

import android.text.TextUtils;

import com.solvotia.wt.main.constant.MarketType;
import com.garrevio.common.utils.NumberUtils;

public class StockCodeHelper {

    /**
     * 获取证券类型对应的类型编码
     */
    public static String getTypeCode(final int originTypeCode) {
        String typeCode;
        if (StockCodeHelper.isSpecialType(originTypeCode)) {
            // The table: 1, 3 and 4 give "0", 5 gives "1", 8 gives "3", and any other value gives
            // "2".
            typeCode = "0";
        } else if (originTypeCode == 5) {
            typeCode = "1";
        } else if (originTypeCode == 8) {
            typeCode = "3";
        } else {
            typeCode = "2";
        }
        return typeCode;
    }

    /**
     * 根据code得到stockType
     */
    public static int getCodeType(final String stockCode) {
        int typeCode = -1;
        if (TextUtils.isEmpty(stockCode)) {
            return typeCode;
        }
        // Only the first character is checked. For example, "600519" gives 5, "41234" gives 4, and
        // codes starting with other digits or letters give 1. Empty or null gives -1.
        if (stockCode.startsWith("2") || stockCode.startsWith("3")) {
            typeCode = 3;
        } else if (stockCode.startsWith("4")) {
            typeCode = 4;
        } else if (stockCode.startsWith("5") || stockCode.startsWith("6")) {
            typeCode = 5;
        } else {
            typeCode = 1;
        }
        return typeCode;
    }

    // 按资产类型及市场格式化；含"-"的值原样返回，未知市场返回空串
    public static String formatStockCode(final String stockCode, final String marketId, final int assetTypeCode) {
        String code = NumberUtils.formatNumber(stockCode);
        // A value containing "-" is returned exactly as formatNumber produced it. Asset type 5
        // uses formatPriceSafe whatever the market.
        if (!code.contains("-")) {
            if (assetTypeCode == 5) {
                code = NumberFormatter.formatPriceSafe(code);
            } else if (isHkStock(marketId)) {
                code = NumberFormatter.formatHkPrice(code);
            } else if (isUsStock(marketId)) {
                code = NumberFormatter.formatUsPrice(code);
            } else {
                code = "";
            }
        }
        return code;
    }

    public static int getSubTypeCode(int typeCode, MarketType marketId) {
        switch (typeCode) {
            case 4:
                return 56;
            case 5:
                // A null MarketType takes the non-HK result.
                return marketId == MarketType.HK ? 58 : 59;
            case 1:
            case 3:
                return marketId == MarketType.HK ? 56 : 57;
            default:
                return -1;
        }
    }

    public static boolean isHkStock(String code) {
        return code != null && code.endsWith(".HK");
    }

    public static boolean isUsStock(String code) {
        return code != null && code.endsWith(".US");
    }

    public static boolean isSpecialType(int typeCode) {
        return typeCode == 1 || typeCode == 3 || typeCode == 4;
    }

    public static int getCategory(final int typeCode) {
        int category;
        if (isSpecialType(typeCode)) {
            category = 1;
        } else if (typeCode == 5) {
            category = 2;
        } else {
            category = 3;
        }
        return category;
    }

    public static String getCodeId(int typeCode) {
        String codeId;
        if (3 == typeCode) {
            codeId = "302";
        } else if (4 == typeCode) {
            codeId = "401";
        } else if (5 == typeCode) {
            codeId = "501";
        } else {
            codeId = "101";
        }
        return codeId;
    }

    public static boolean isSpecialMarket(int typeCode) {
        return (typeCode == 5);
    }

    public static String formatByMarket(MarketType marketType, int typeCode, String source) {
        // Null or empty input shows "--". Any market other than HK, null included, uses US
        // formatting unless the type is 5.
        if (TextUtils.isEmpty(source)) {
            return "--";
        }

        String result;
        if (typeCode == 5) {
            result = NumberFormatter.formatPriceSafe(source);
        } else if (marketType == MarketType.HK) {
            result = NumberFormatter.formatHkPrice(source);
        } else {
            result = NumberFormatter.formatUsPrice(source);
        }
        return result;
    }
}
