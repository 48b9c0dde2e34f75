/*
 * Declares the Retrofit calls to the admin panel: each one POSTs a single form-encoded field named
 * data to api.php with the same two headers, and the calls differ only in the type Gson parses the
 * reply into.
 */
package com.brilevel.pelotard.rests;

import com.google.gson.JsonObject;
import com.brilevel.pelotard.callbacks.CallbackCategories;
import com.brilevel.pelotard.callbacks.CallbackChannel;
import com.brilevel.pelotard.models.Ads;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Header strings in Retrofit's "Name: value" form; both are sent with every call below.
     */
    String AGENT = "Data-Agent: The Stream";
    String CACHE = "Cache-Control: max-age=0";

    // method Post, no cache
    @FormUrlEncoded
    @Headers({CACHE, AGENT})
    @POST("api.php")
    Call<Ads> getAds(@Field("data") String data);

    @FormUrlEncoded
    @Headers({CACHE, AGENT})
    @POST("api.php")
    Call<CallbackCategories> getAllCategories(@Field("data") String data);

    @FormUrlEncoded
    @Headers({CACHE, AGENT})
    @POST("api.php")
    Call<CallbackChannel> getChannelByCategory(@Field("data") String data);

    @FormUrlEncoded
    @Headers({CACHE, AGENT})
    @POST("api.php")
    Call<JsonObject> increaseViewCounter(@Field("data") String data);

}
