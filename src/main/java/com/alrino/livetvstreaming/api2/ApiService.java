/*
 * Retrofit endpoint declarations: two form-encoded POSTs report a new install and log in, and
 * three GETs fetch categories, TV links and key URLs for an app id, each GET sending the login
 * token as a request header.
 */
package com.alrino.livetvstreaming.api2;

import com.alrino.livetvstreaming.model.category.CategoryResponse;
import com.alrino.livetvstreaming.model.link.TvLinkResponse;
import com.alrino.livetvstreaming.storage.model.UrlResponse;
import com.alrino.livetvstreaming.storage.model.UserInfoRealm;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.Call;

/**
 * Any api service in the app.
 */

public interface ApiService {

    /**
     * The response is typed as Object, so the body is not mapped to any model class.
     */
    @POST("/new_install_api/pro_new_install/")
    @FormUrlEncoded
    Call<Object> postNewInstall(
            @Field("package_name") String package_name,
            @Field("version_code") long version_code,
            @Field("version_name") String version_name
    );

    @FormUrlEncoded
    @POST("/world_cup_tt_api/login/")
    Call<UserInfoRealm> login(
            @Field("id") String id,
            @Field("pass") String pass
    );

    /**
     * The app_id argument fills the {app_id} path segment; the two GETs below follow the same
     * pattern.
     */
    @GET("/world_cup_tt_api/get_tv_categories/{app_id}/")
    Call<CategoryResponse> getTvCategories(@Header("X-GAMEPLASM-KEY") String login_token, @Path("app_id") long app_id);

    @GET("/world_cup_tt_api/get_tv_links/{app_id}/")
    Call<TvLinkResponse> getTvLinks(@Header("X-GAMEPLASM-KEY") String login_token, @Path("app_id") long app_id);

    @GET("/world_cup_tt_api/get_key_urls/{app_id}/")
    Call<UrlResponse> getKeyUrls(@Header("X-GAMEPLASM-KEY") String login_token, @Path("app_id") long app_id);

}
