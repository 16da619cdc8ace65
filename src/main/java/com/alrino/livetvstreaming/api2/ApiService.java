package com.alrino.livetvstreaming.api2;

import com.alrino.livetvstreaming.model.category.CategoryResponse;
import com.alrino.livetvstreaming.model.link.TvLinkResponse;
import com.alrino.livetvstreaming.storage.model.UrlResponse;
import com.alrino.livetvstreaming.model.UserInfo;

import d.b.c_2;
import d.b.e_2;
import d.b.f;
import d.b.i;
import d.b.o;
import d.b.s;
import d.h;

/**
 * Any api service in the app.
 */

public interface ApiService {

    /**
     * Field, header and path names come from these annotation strings, not the Java parameter
     * names, so they must match what the server expects.
     */
    @o(a = "/new_install_api/pro_new_install/")
    @e_2
    h<Object> postNewInstall(
            @c_2(a = "package_name") String package_name,
            @c_2(a = "version_code") long version_code,
            @c_2(a = "version_name") String version_name
    );

    @e_2
    @o(a = "/world_cup_tt_api/login/")
    h<UserInfo> login(
            @c_2(a = "id") String id,
            @c_2(a = "pass") String pass
    );

    /**
     * These three calls send the login token under the same header name and the app id as the
     * app_id placeholder.
     */
    @f(a = "/world_cup_tt_api/get_tv_categories/{app_id}/")
    h<CategoryResponse> getTvCategories(@i(a = "X-GAMEPLASM-KEY") String login_token, @s(a = "app_id") long app_id);

    @f(a = "/world_cup_tt_api/get_tv_links/{app_id}/")
    h<TvLinkResponse> getTvLinks(@i(a = "X-GAMEPLASM-KEY") String login_token, @s(a = "app_id") long app_id);

    @f(a = "/world_cup_tt_api/get_key_urls/{app_id}/")
    h<UrlResponse> getKeyUrls(@i(a = "X-GAMEPLASM-KEY") String login_token, @s(a = "app_id") long app_id);

}
