package com.app.pureple.data;

import com.app.pureple.data.models.PushNotificationModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The push server's API: FCM's legacy send, relative to the base URL Injector gives.
 */
public interface InterfaceApi {

    /**
     * Appended to the base URL, so that URL must end with a slash.
     */
    @POST("send")
    Call<ResponseBody> sendPush(@Body PushNotificationModel notification);
}
