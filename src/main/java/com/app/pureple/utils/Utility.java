package com.app.pureple.utils;

import android.util.Log;

import com.app.pureple.data.Injector;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.PushNotificationModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers: the JSON text that the local database stores lists as, and push requests.
 */
public class Utility {

    /**
     * Names are written as they are (no HTML escaping), since the repositories match them with LIKE.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String convertToJson(List<FilterModel> list) {
        return GSON.toJson(list);
    }

    /**
     * Gives back a mutable list, or null for null text.
     */
    public static List<FilterModel> getFromJson(String json) {
        return GSON.fromJson(json, new TypeToken<List<FilterModel>>() {
        }.getType());
    }

    public static String convertToJsonString(List<String> list) {
        return GSON.toJson(list);
    }

    public static List<String> getFromJsonString(String json) {
        return GSON.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Sends a push to the topic named to (a username, or "name-designs") and forgets it; the
     * payload has no slot for the title.
     */
    public static void sendFirebasePush(String to, String title, String message) {
        PushNotificationModel notification = new PushNotificationModel();
        notification.setTo("/topics/" + to);
        PushNotificationModel.body body = notification.new body();
        body.message = message;
        notification.setData(body);
        Injector.provideApi().sendPush(notification).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i("Utility", "push " + title + ": " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Utility", "push " + title + " failed: " + t.getMessage());
            }
        });
    }
}
