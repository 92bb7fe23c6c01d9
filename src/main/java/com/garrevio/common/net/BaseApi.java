package com.garrevio.common.net;

/**
 * Base of the trade API clients; see {@link BaseRetrofitClient#createRetrofit}.
 */
public abstract class BaseApi extends BaseRetrofitClient {
}
