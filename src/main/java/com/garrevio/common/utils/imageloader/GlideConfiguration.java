package com.garrevio.common.utils.imageloader;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.d;
import com.bumptech.glide.load.engine.x.k;
import com.bumptech.glide.load.engine.y.g_2;
import com.bumptech.glide.load.engine.y.i;

import java.io.InputStream;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.w;

public class GlideConfiguration implements com.bumptech.glide.j.b {

    private static w createTrustAllClient() {
        try {
            X509TrustManager tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            TrustManager[] trustManager = new TrustManager[]{tm};
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManager, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            w.b builder = new w.b();
            builder.k(sslSocketFactory);
            builder.e(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    return true;
                }
            });
            return builder.b();
        } catch (Exception e) {
            return new w();
        }
    }

    @Override
    public void a(Context context, d builder) {
        i.a builder1 = new i.a(context);
        builder1.b(2f);
        i defaultMemoryCacheSize = builder1.a();
        int memoryCacheSize = defaultMemoryCacheSize.d();
        int bitmapPoolSize = defaultMemoryCacheSize.b();
        int customMemoryCacheSize = (int) (0.6 * memoryCacheSize);
        int customBitmapPoolSize = (int) (0.4 * bitmapPoolSize);
        builder.c(new g_2(customMemoryCacheSize));
        builder.b(new k(customBitmapPoolSize));
    }

    @Override
    public void b(Context context, com.bumptech.glide.c glide, Registry registry) {
        registry.r(com.bumptech.glide.load.j.g_2.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.b.a(createTrustAllClient()));

    }
}
