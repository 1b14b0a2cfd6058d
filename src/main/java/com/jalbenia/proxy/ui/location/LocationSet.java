/*
 * An Activity that lets the user choose a location from a list. It uses the list already held in
 * ApplicationConstant.locationSets when that list has entries, and otherwise fetches it through
 * getApiProfile with the stored base URL. When a fetch fails, a refresh button appears. Pressing
 * it runs gitUpdate, which fetches new base URLs as JSON, saves them in SetLocalPreferences and
 * fetches the list again from the location base URL it received. The chosen row is handled by
 * LocationAdapter, which returns the result and finishes this Activity, while the button's enabled
 * flag keeps repeated taps from starting a second refresh.
 */
package com.jalbenia.proxy.ui.location;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalbenia.proxy.R;
import com.jalbenia.proxy.localData.SetLocalPreferences;
import com.jalbenia.proxy.retrofit.APIService;
import com.jalbenia.proxy.retrofit.retrofitCommon;
import com.jalbenia.proxy.utils.ApplicationConstant;
import com.jalbenia.proxy.utils.VpnCommonUtils;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LocationSet extends AppCompatActivity {

    RecyclerView recyclerViewLocation;
    Button btnRefresh;
    LocationAdapter locationAdapter;
    private AdView mAdView;
    LinearLayout liear_back;
    SetLocalPreferences customPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING,
                WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
        );

        // setStatusBarColor exists only from API 21, and the color is applied only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both calls sit in this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,  R.color.colorStatus));

        }

        setContentView(R.layout.activity_location);

        btnRefresh=findViewById(R.id.btnRefresh);
        // The button is hidden at start, and only the failure paths of getApiProfile make it
        // visible.
        btnRefresh.setVisibility(View.GONE);
        customPreferences=new  SetLocalPreferences(LocationSet.this);

        // The button is disabled right after a click starts gitUpdate and is enabled again only by
        // a failure path. This means a second tap cannot start another refresh while one is in
        // flight.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (btnRefresh.isEnabled()) {
                    gitUpdate();
                }
                btnRefresh.setEnabled(false);

            }
        });



        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        recyclerViewLocation=findViewById(R.id.recyview_location);
        liear_back=findViewById(R.id.liear_back);
        liear_back.setOnClickListener(view -> LocationSet.this.finish());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerViewLocation.setLayoutManager(layoutManager);
        // A cached list with at least one entry is shown without any request. A list fetched below
        // goes to the adapter only and is not written into this cache.
        if (ApplicationConstant.locationSets!=null&&ApplicationConstant.locationSets.size()>0){
             locationAdapter=new LocationAdapter(LocationSet.this,ApplicationConstant.locationSets);
             recyclerViewLocation.setAdapter(locationAdapter);
        }else {
            getApiProfile(LocationSet.this,customPreferences.getBaseUrl());
        }

    }

    /**
     * Retrofit delivers these callbacks on the main thread, so they change views directly. Without
     * a connection, only a toast is shown and the refresh button keeps whatever state it had.
     */
    private void getApiProfile(Context context,String baseUrl) {

        if (VpnCommonUtils.isConnectingToInternet(context)) {

            retrofitCommon.getAPIService(baseUrl).getLocation("HINDUSTAN")
                    .enqueue(new Callback<LocationMain>() {
                        @Override
                        public void onResponse(Call<LocationMain> call, Response<LocationMain> response) {
                            // An HTTP error, a missing body or an exception while building the
                            // list each show and enable the refresh button. A body whose list is
                            // null or empty changes nothing on screen.
                            if (response.isSuccessful()) {
                                if (response != null && response.body() != null) {
                                    try {
                                        if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                            btnRefresh.setVisibility(View.GONE);
                                            // Each successful response creates a new adapter
                                            // instead of updating the old one.
                                            List<LocationItem> locationSets = response.body().getData();
                                            Log.e("locationSets", "locationSets" + locationSets.size());
                                            // initialize and set the adapter
                                            locationAdapter = new LocationAdapter(LocationSet.this, locationSets);

                                            recyclerViewLocation.setAdapter(locationAdapter);
                                        }
                                    } catch (Exception e) {
                                        btnRefresh.setEnabled(true);
                                        btnRefresh.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    btnRefresh.setEnabled(true);
                                    btnRefresh.setVisibility(View.VISIBLE);
                                }


                            } else {
                                btnRefresh.setEnabled(true);
                                btnRefresh.setVisibility(View.VISIBLE);
                            }


                        }

                        @Override
                        public void onFailure(Call<LocationMain> call, Throwable t) {
                            btnRefresh.setEnabled(true);
                            btnRefresh.setVisibility(View.VISIBLE);
                        }
                    });


        } else {
            Toast.makeText(context, "please connect to internet", Toast.LENGTH_SHORT).show();
        }


    }

    // fetches fresh base urls, stores them and reloads the location list
    private void gitUpdate() {
        try {

            // This client, with full body logging, is built separately from retrofitCommon.
            // Because no converter is registered, the response stays a raw ResponseBody.
            HttpLoggingInterceptor loggingInterceptor =
                    new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApplicationConstant.BASIC_CALL_GIT)
                    .client(okHttpClient)
                    .build();
            Call<ResponseBody> responseBodyCall;

            // The path ApplicationConstant.BASIC_CALL is resolved against the base URL
            // BASIC_CALL_GIT.
            responseBodyCall = retrofit.create(APIService.class).getMainBase(ApplicationConstant.BASIC_CALL);

            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    String json = "";
                    try {
                        // A null body throws here and leaves json empty, so the update below is
                        // skipped and the refresh button is enabled again.
                        json = new String(response.body().bytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!json.trim().isEmpty()) {

                        try {
                            // All three keys are read before anything is saved. If any key is
                            // missing, getString throws JSONException, no preference changes, and
                            // the catch enables the button again.
                            JSONObject jsonObject = new JSONObject(json);
                            String codeBase = jsonObject.getString("gitawsgate");
                            String firebaseCodeBase = jsonObject.getString("firebaseawsgate");
                            String locationCodeBase = jsonObject.getString("locationawsgate");
                            Log.e("codeBase--", codeBase);
                            // The first value becomes the git base URL and turns the git flag on.
                            // The second replaces the base URL that onCreate and LocationAdapter
                            // use for requests and images. The third is not saved and serves only
                            // this reload.
                            customPreferences.setGitBaseUrl(codeBase);
                            customPreferences.setGitEnable(true);
                            customPreferences.setBaseUrl(firebaseCodeBase);
                            // If this reload succeeds, the button is hidden while still disabled.
                            // If it fails, the button is shown and enabled again.
                            getApiProfile(LocationSet.this,locationCodeBase);


                        } catch (Exception e) {
                            e.printStackTrace();
                            btnRefresh.setEnabled(true);
                        }
                    } else {
                        btnRefresh.setEnabled(true);
                    }


                }

                // A failed request changes nothing; the refresh button is enabled again for a retry.
                @Override
                public void onFailure(Call<ResponseBody> call, @NonNull Throwable t) {
                    btnRefresh.setEnabled(true);
                    Toast.makeText(LocationSet.this, "refresh failed, please try again", Toast.LENGTH_SHORT).show();
                }

            });
        } catch (Exception e) {
            // An exception while building the client or the call is only printed, and the button's
            // state is left as it is.
            e.printStackTrace();
        }
    }

}
