/*
 * Resolves the requested URL, runs a blocking OkHttp call and streams the response body into the
 * target file. All of this runs inside an Observable that does its work only when subscribed, on
 * the IO scheduler, so every subscription downloads again. Failures of resolution, HTTP status,
 * folder creation or writing reach the subscriber as onError.
 */
package com.garrevio.common.net.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Downloads a file over HTTP into a path. A relative URL is resolved against the base URL.
 */
public class FileDownloader {

    private final OkHttpClient client;
    private final HttpUrl baseUrl;

    private FileDownloader(OkHttpClient client, String baseUrl) {
        this.client = client != null ? client : new OkHttpClient();
        // HttpUrl.parse returns null for an unparsable base, in which case each URL must be
        // absolute on its own.
        this.baseUrl = HttpUrl.parse(baseUrl);
    }

    /** @param client the client to use, or null for a plain one */
    public static FileDownloader create2(OkHttpClient client, String baseUrl) {
        return new FileDownloader(client, baseUrl);
    }

    /** Emits the written file, on an IO thread; the parent folders are made as needed. */
    public Observable<File> downloadToFile(final String url, final String path) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // resolve takes relative and absolute URLs alike: a relative files/a against a
                // base whose path is /api/ gives /api/files/a, while an absolute URL replaces the
                // base.
                HttpUrl target = baseUrl != null ? baseUrl.resolve(url) : HttpUrl.parse(url);
                if (target == null) {
                    throw new IOException("Bad url: " + url);
                }
                Response response = client.newCall(new Request.Builder().url(target).build()).execute();
                try {
                    ResponseBody body = response.body();
                    // Answers other than 2xx fail here instead of having their error body saved as
                    // the file.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + target);
                    }
                    File file = new File(path);
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("Cannot create " + parent);
                    }
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // The body is copied in 8 KB chunks until read returns -1. The output is
                        // closed even if copying fails, and closing the response in the outer
                        // finally also closes the body's input stream.
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                    return file;
                } finally {
                    response.close();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
