/*
 * Checks ApiErrorMapper.mapApiError, which turns an ApiException's code into one of the app's
 * reaction codes according to the tag of the request that failed. Each assertion pairs a tag and a
 * numeric or string code with the result expected, covering the account, trade, barite and
 * quotation tags.
 */
package com.solvotia.wt.main.util;

import static org.junit.Assert.assertEquals;

import com.garrevio.common.net.ApiException;
import com.solvotia.wt.main.constant.ApiConstants;

import org.junit.Test;

/**
 * Server error codes are mapped per request tag: 1000 not logged in, 1001 trade token expired,
 * 1002 request error, 1003 toast, -1 unmapped.
 */
public class ApiErrorMapperTest {

    @Test
    public void accountServerCodes() {
        // Account tag: 603 gives 1000, 808 and 980010 give 1001, 9999 gives 1002 and 1 gives 1003;
        // an unmapped code such as 4711 comes back unchanged.
        assertEquals(1000, ApiErrorMapper.mapApiError(ApiConstants.REQUEST_TAG, new ApiException(603, "m")));
        assertEquals(1001, ApiErrorMapper.mapApiError(ApiConstants.REQUEST_TAG, new ApiException(808, "m")));
        assertEquals(1001, ApiErrorMapper.mapApiError(ApiConstants.REQUEST_TAG, new ApiException(980010, "m")));
        assertEquals(1002, ApiErrorMapper.mapApiError(ApiConstants.REQUEST_TAG, new ApiException(9999, "m")));
        assertEquals(1003, ApiErrorMapper.mapApiError(ApiConstants.REQUEST_TAG, new ApiException(1, "m")));
        assertEquals(4711, ApiErrorMapper.mapApiError(ApiConstants.REQUEST_TAG, new ApiException(4711, "m")));
    }

    @Test
    public void tradeServerSendsItsCodesAsKeys() {
        // Trade codes arrive as string keys: "804" gives 1001 and "837" gives 1000, a numeric 601
        // also gives 1000, and an unknown key such as "X1" gives -1 instead of itself.
        assertEquals(1001, ApiErrorMapper.mapApiError(ApiConstants.TRADE_REQUEST_TAG, new ApiException("804", "m")));
        assertEquals(1000, ApiErrorMapper.mapApiError(ApiConstants.TRADE_REQUEST_TAG, new ApiException("837", "m")));
        assertEquals(1000, ApiErrorMapper.mapApiError(ApiConstants.TRADE_REQUEST_TAG, new ApiException(601, "m")));
        assertEquals(-1, ApiErrorMapper.mapApiError(ApiConstants.TRADE_REQUEST_TAG, new ApiException("X1", "m")));
    }

    @Test
    public void bariteMapsOnlySessionCodesAndQuotationNothing() {
        // Under BARITE_TAG, 837 gives 1000 but 808 comes back unchanged; under the quotation tag
        // even 601 gives -1.
        assertEquals(1000, ApiErrorMapper.mapApiError(ApiConstants.BARITE_TAG, new ApiException(837, "m")));
        assertEquals(808, ApiErrorMapper.mapApiError(ApiConstants.BARITE_TAG, new ApiException(808, "m")));
        assertEquals(-1, ApiErrorMapper.mapApiError(ApiConstants.QUOTATION_REQUEST_TAG, new ApiException(601, "m")));
    }
}
