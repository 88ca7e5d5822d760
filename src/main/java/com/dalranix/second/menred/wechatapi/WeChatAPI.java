/*
 * Declares Retrofit calls for WeChat OAuth endpoints that fetch and refresh an access token, check
 * it and read user info; each sends its request object as the body and returns an unexecuted Call.
 */
package com.dalranix.second.menred.wechatapi;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface WeChatAPI {
    @GET("/sns/oauth2/access_token")
    Call<TokenResponse> getToken(@Body TokenRequest tokenRequest);

    @POST("/sns/oauth2/refresh_token")
    Call<RefreshTokenResponse> refreshToken(@Body RefreshTokenRequest refreshTokenRequest);

    @POST("/sns/auth")
    Call<CheckTokenResponse> checkToken(@Body CheckTokenRequest checkTokenRequest);

    @POST("/sns/userinfo")
    Call<UserInfoResponse> getUserInfo(@Body UserInfoRequest userInfoRequest);
}
