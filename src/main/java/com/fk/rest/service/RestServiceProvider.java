package com.fk.rest.service;

import android.content.Context;

import com.fk.util.FkUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Provides a REST service for a given context
 *
 */
public class RestServiceProvider {

    private FkRestService service;

    /** Preferences file and key of the server setting: a base URL that, when set, replaces the default endpoint. */
    public static final String SERVER_PREFS = "FkServerSetting";
    public static final String SERVER_URL_KEY = "ServerUrl";

    public RestServiceProvider(Context context, String apiPath) {

        if (apiPath == null) {
            apiPath = context.getSharedPreferences(SERVER_PREFS, Context.MODE_PRIVATE).getString(SERVER_URL_KEY, null);
        }

        // A null apiPath falls back to the default endpoint.
        if (apiPath == null) {
            apiPath = "https://app.example/fk/app";
        }

        Gson gson = new GsonBuilder()
                .create();

        // LogLevel.FULL logs the headers and bodies of every request and response, so only a
        // debuggable build logs them.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(FkUtils.isDebuggable(context) ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .setEndpoint(apiPath)
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient(FkUtils.createOkHttpClient(context)))
                .build();

        // Built once per provider; getService always returns this same instance.
        service = restAdapter.create(FkRestService.class);
    }

    public FkRestService getService() { return this.service; }
}
