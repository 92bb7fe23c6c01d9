/*
 * Translates an ApiException into an app-level error code, and the API key that raised it decides
 * the rules. For LOGIN and TRADE_SECONDARY the numeric code is matched, and any code not listed
 * passes through unchanged. For TRADE the numeric code is checked first and then the error key
 * string, with -1 as the fallback. Any other key also gives -1.
 */
package com.solvotia.wt.main.util;

import android.text.TextUtils;

import com.solvotia.wt.main.constant.ApiConstants;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.utils.StringUtils;

/**
 * 把接口异常映射为统一的错误码。
 */
public class ApiErrorMapper {

    public static int mapApiError(String apiKey, ApiException e) {
        // Codes not listed here are returned as they are, so callers may get raw server codes as
        // well as 1000 to 1003.
        if (TextUtils.equals(apiKey, ApiConstants.LOGIN)) {
            switch (e.getCode()) {
                case 1:
                    return 1003;
                case 601:
                case 603:
                    return 1000;
                case 801:
                case 808:
                    return 1001;
                case 837:
                    return 1000;
                case 9999:
                    return 1002;
                case 980010:
                    return 1001;
                default:
                    return e.getCode();
            }
        } else if (TextUtils.equals(apiKey, ApiConstants.TRADE)) {
            switch (e.getCode()) {
                case 601:
                case 603:
                case 837:
                    return 1000;
            }

            // This switch is reached only when the numeric code is not 601, 603 or 837. The error
            // key then decides, so a key not listed gives -1 even when its numeric code would map
            // under LOGIN.
            switch (StringUtils.toStringSafe(e.getErrorKey())) {
                case "801":
                case "808":
                case "804":
                    return 1001;
                case "837":
                    return 1000;
                case "9999":
                    return 1002;
                case "1":
                    return 1003;
                default:
                    return -1;
            }
        } else if (TextUtils.equals(apiKey, ApiConstants.TRADE_SECONDARY)) {
            switch (e.getCode()) {
                case 601:
                case 603:
                case 837:
                    return 1000;
                default:
                    return e.getCode();
            }
        } else {
            return -1;
        }
    }
}
