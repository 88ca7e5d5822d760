package com.video;

import com.dalranix.second.menred.contact.Constants;
import com.video.bean.QueryDeviceFunctionResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The camera cloud's open API. Its address is the cloud's (Constants.BASE_URL, this machine in
 * runs and tests).
 */
public class VideoRetrofitUtils {

    public interface APIService {
        /** The camera's capabilities (pan/tilt), asked with the camera cloud's access token. */
        @FormUrlEncoded
        @POST("api/lapp/device/capacity")
        Call<QueryDeviceFunctionResponse> queryDeviceFunction(@Field("accessToken") String accessToken,
                                                              @Field("deviceSerial") String deviceSerial);
    }

    private static String baseUrl;
    private static APIService apiService;

    public static synchronized APIService getAPIService() {
        if (apiService == null || !Constants.BASE_URL.equals(baseUrl)) {
            baseUrl = Constants.BASE_URL;
            apiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .build()
                    .create(APIService.class);
        }
        return apiService;
    }
}
