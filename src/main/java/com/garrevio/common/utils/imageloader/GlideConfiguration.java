/*
 * Configures Glide's in-memory caches and routes every URL image load through a custom OkHttp
 * client. Glide calls applyOptions while it is being built, sizing the resource cache and bitmap
 * pool as fixed fractions of what MemorySizeCalculator suggests. registerComponents then swaps the
 * GlideUrl-to-InputStream loader for an OkHttp loader built by createTrustAllClient. No state is
 * shared between the two callbacks.
 */
package com.garrevio.common.utils.imageloader;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class GlideConfiguration implements GlideModule {

    /**
     * Builds the HTTPS client used for image downloads; any failure during setup, such as no X509
     * trust manager being available, falls back to a default OkHttpClient instead of throwing.
     */
    private static OkHttpClient createTrustAllClient() {
        try {
            // Initialising the factory with a null KeyStore loads the platform's default trust
            // store, so defaultTm checks against the device's installed root certificates.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            final X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
            // Wrapper trust manager: client checks do nothing, server checks are passed to the
            // platform manager, and it reports no accepted issuers.
            X509TrustManager tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // A chain the platform rejects throws CertificateException here, which fails
                    // the TLS handshake for that image request.
                    defaultTm.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            TrustManager[] trustManager = new TrustManager[]{tm};
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // The context is given only the wrapper manager and no key managers, so this client
            // presents no client certificate.
            sslContext.init(null, trustManager, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory);
            // Hostnames are checked by the default HttpsURLConnection verifier for every session
            // this client opens.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                }
            });
            return builder.build();
        } catch (Exception e) {
            // Reached when any step above throws, for example a ClassCastException if the first
            // trust manager is not X509.
            return new OkHttpClient();
        }
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Sizes are based on two screens' worth of pixels and then scaled down below.
        MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);
        calculatorBuilder.setMemoryCacheScreens(2f);
        MemorySizeCalculator calculator = calculatorBuilder.build();
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        // Example: a suggested cache of 20,000,000 bytes becomes 12,000,000, and a suggested pool
        // of 10,000,000 bytes becomes 4,000,000.
        int customMemoryCacheSize = (int) (0.6 * memoryCacheSize);
        int customBitmapPoolSize = (int) (0.4 * bitmapPoolSize);
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Replacing the existing loader, rather than appending one, makes OkHttp handle all
        // GlideUrl loads instead of Glide's built-in HTTP fetcher.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(createTrustAllClient()));

    }
}
