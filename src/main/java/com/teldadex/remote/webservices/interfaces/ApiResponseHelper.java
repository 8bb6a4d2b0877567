package com.teldadex.remote.webservices.interfaces;

import com.google.gson.JsonElement;

import retrofit2.Response;

/** Gets the answer of a server call, named by its task ("get_theme", "add_theme", "rename_theme"). */
public interface ApiResponseHelper {

    void onSuccess(Response<JsonElement> response, String taskPerform);

    /** The server could not be reached or its answer could not be read. */
    void onFailure(String taskPerform);
}
