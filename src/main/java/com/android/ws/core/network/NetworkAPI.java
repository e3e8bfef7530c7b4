/*
 * Retrofit service for a version check and a file download; each method returns a Call that does
 * nothing until it is executed or enqueued.
 */
package com.android.ws.core.network;

import com.android.ws.utilities.CommonResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface NetworkAPI {
    @FormUrlEncoded
    @POST("netnrega/rolebase/offAuth.svc/version")
    Call<CommonResponse> checkLatestVersion(@Field("version") String sync);

    /**
     * Sends the same version form field, but posts it to the full address passed in rather than to
     * the fixed relative path above.
     */
    @FormUrlEncoded
    @POST
    Call<CommonResponse> checkLatestVersion(@Url String baseURL, @Field("version") String sync);

    @GET
    Call<ResponseBody> downloadAPKFile(@Url String downloadUrl);
}
