/*
 * Sends the three theme calls to the server as form-encoded POSTs through one Retrofit service,
 * with Gson reading each answer into a JsonElement. Each public method builds its call and passes
 * it to enqueue with a task name, and that name comes back to the ApiResponseHelper so one helper
 * can tell which call answered. The service is built when an ApiHelper is made, so BASE_URL must
 * be set before then; the tests repoint it at their own local server.
 */
package com.teldadex.remote.webservices;

import android.util.Log;

import com.google.gson.JsonElement;
import com.teldadex.remote.webservices.interfaces.ApiResponseHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Calls the theme server; each answer reaches the helper on the main thread under its task name. */
public class ApiHelper {

    /** The theme server's address, on this machine (see the README). */
    public static String BASE_URL = "http://localhost:8080/";

    interface ThemeService {

        @FormUrlEncoded
        @POST("get_theme")
        Call<JsonElement> getTheme(@Field("id") String id);

        @FormUrlEncoded
        @POST("add_theme")
        Call<JsonElement> addTheme(@Field("parent_id") String parentId, @Field("theme") String theme,
                                   @Field("level") String level);

        @FormUrlEncoded
        @POST("rename_theme")
        Call<JsonElement> renameTheme(@Field("id") String id, @Field("theme") String theme);
    }

    /**
     * BASE_URL is read only here, at construction. Retrofit rejects a base URL that does not end
     * in "/", and the relative paths such as get_theme resolve beneath it.
     */
    private final ThemeService service = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ThemeService.class);

    public void getTheme(String id, ApiResponseHelper helper) {
        enqueue(service.getTheme(id), "get_theme", helper);
    }

    public void addTheme(String parentId, String theme, String level, ApiResponseHelper helper) {
        enqueue(service.addTheme(parentId, theme, level), "add_theme", helper);
    }

    public void renameTheme(String id, String theme, ApiResponseHelper helper) {
        enqueue(service.renameTheme(id, theme), "rename_theme", helper);
    }

    private void enqueue(Call<JsonElement> call, final String taskPerform, final ApiResponseHelper helper) {
        call.enqueue(new Callback<JsonElement>() {
            // Retrofit calls onResponse for any HTTP answer, error statuses included, so the
            // helper must check the response itself.
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                helper.onSuccess(response, taskPerform);
            }

            // Only a failed connection or an unreadable body reaches here; the throwable is
            // logged, because the helper gets just the task name.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("ApiHelper", taskPerform, t);
                helper.onFailure(taskPerform);
            }
        });
    }
}
