package com.garrevio.common.net;

/**
 * Base of the account/quotation API clients; see {@link BaseRetrofitClient#createRetrofit}.
 */
public abstract class BaseApiClient extends BaseRetrofitClient {
}
