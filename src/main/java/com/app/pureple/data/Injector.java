/*
 * Builds Retrofit clients for the InterfaceApi service interface. Each call to provideApi or
 * provideFirebaseApi builds a new Retrofit instance with its own OkHttpClient, so nothing is
 * cached or shared between calls. Each request first passes through the header interceptor, which
 * adds an Authorization header, and then through the logging interceptor. Gson converts the
 * request and response bodies to and from JSON.
 */
package com.app.pureple.data;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Injector {
    /** The system property naming the push server's base URL. */
    public static final String FCM_URL_PROPERTY = "fcm.url";

    /**
     * Retrofit's baseUrl throws IllegalArgumentException when the URL is malformed or does not end
     * in a slash, so a bad fcm.url property fails here, when the API is built.
     */
    private static Retrofit provideRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(provideOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static OkHttpClient provideOkHttpClient() {
        // OkHttp runs application interceptors in the order they are added, so any logged request
        // already carries the Authorization header. Connect, read and write each time out after 45
        // seconds.
        return new OkHttpClient.Builder()
                .addInterceptor(provideHeaderInterceptor())
                .addInterceptor(provideHttpLoggingInterceptor())
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS)
                .build();
    }

    private static HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        final HttpLoggingInterceptor httpLoggingInterceptor =
                new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.d("Injector", message);
                    }
                });
        // At level NONE the interceptor logs nothing. A higher level would send each request and
        // response line to Log.d under the tag Injector.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        return httpLoggingInterceptor;
    }

    private static Interceptor provideHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                String token = "key=YOUR_FCM_SERVER_KEY";
                Request.Builder builder = chain.request().newBuilder();
                // addHeader appends rather than replaces, so a request that already had an
                // Authorization header would go out with two.
                Request newRequest = builder
                        .addHeader("Authorization", token)
                        .build();
                return chain.proceed(newRequest);
            }
        };
    }

    public static InterfaceApi provideApi() {
        // The base URL ends in a slash because Retrofit needs that to resolve relative endpoint
        // paths. The system property FCM_URL_PROPERTY may point it at another server.
        return provideRetrofit(System.getProperty(FCM_URL_PROPERTY, "https://fcm.googleapis.com/fcm/")).create(InterfaceApi.class);
    }

    public static InterfaceApi provideFirebaseApi() {
        return provideRetrofit("https://functions.example/").create(InterfaceApi.class);
    }
}
