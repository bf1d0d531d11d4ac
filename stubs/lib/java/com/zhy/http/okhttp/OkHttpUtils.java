// Stand-in for the outside library okhttputils (class com.zhy.http.okhttp.OkHttpUtils): hands out one
// shared okhttp3 OkHttpClient. When the system property "adviser.service" is set (a base address such as
// http://host:port), every request made through this client goes to that address instead of the host the
// code names, keeping the request's path and query. The property is read on each request.
package com.zhy.http.okhttp;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static final String SERVICE_PROPERTY = "adviser.service";

    private static OkHttpUtils instance;

    private final OkHttpClient okHttpClient;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ServiceInterceptor())
                .build();
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Sends the request to the service named by the system property, when it is set. For example with
     * adviser.service=http://localhost:8080, https://api.example/adviser-service/user/login?a=1 becomes
     * http://localhost:8080/adviser-service/user/login?a=1.
     */
    private static class ServiceInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String service = System.getProperty(SERVICE_PROPERTY);
            if (service == null || service.trim().isEmpty()) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.parse(service.trim());
            if (target == null) {
                throw new IOException(SERVICE_PROPERTY + " is not an http(s) address: " + service);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
