package com.jalbenia.proxy.retrofit;

import com.jalbenia.proxy.ui.location.LocationMain;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface APIService {

    // The location list of one country, as {country}.json on the base URL.
    @GET("{country}.json")
    Call<LocationMain> getLocation(@Path("country") String country);

    // Any path on the base URL, read as it comes.
    @GET
    Call<ResponseBody> getMainBase(@Url String path);
}
