/*
 * Wraps an OkHttp builder so callers can set the TLS socket factory and hostname verifier;
 * initClient then builds the single static client. sClient stays null until the first initClient,
 * and a later call replaces it.
 */
package com.fenvabex.network.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Holds the app's OkHttp client, built once at application start by initClient.
 */
public class HttpUtils {
    private static OkHttpClient sClient;

    public static void initClient(ClientBuilder builder) {
        // mBuilder is private but reachable here because ClientBuilder is nested in HttpUtils.
        sClient = builder.mBuilder.build();
    }

    /**
     * Chainable settings for the app's client, over OkHttp's builder.
     */
    public static class ClientBuilder {
        private final OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();

        public ClientBuilder sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            mBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            return this;
        }

        public ClientBuilder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            mBuilder.hostnameVerifier(hostnameVerifier);
            return this;
        }
    }
}
