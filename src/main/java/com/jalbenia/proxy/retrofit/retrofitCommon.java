package com.jalbenia.proxy.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class retrofitCommon {

    // baseUrl is a host without a scheme, as SetLocalPreferences stores it.
    public static APIService getAPIService(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl("https://" + baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService.class);
    }
}
