/*
 * Fetches the current datapoint states of several devices in one asynchronous Retrofit call and
 * hands the result to a single static listener. A screen registers before querying and unregisters
 * when it is done. mQueryDeviceStatusMultiple sends the inner id list together with the token
 * stored in SPUtils, then delivers the message body only for a non-null body whose errcode is 0.
 */
package com.dalranix.second.menred.util;

import android.util.Log;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.entity.request.QueryDeviceStatusMultipleRequest;
import com.dalranix.second.menred.entity.response.QueryDeviceStatusMultipleResponse;
import com.dalranix.second.menred.listener.NotifyRoomFragmentListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the cloud for the current datapoint values of a list of devices (by inner id) and hands
 * the answer to the registered listener.
 */
public class QueryDeviceDpStateClient {

    private static final String TAG = "QueryDeviceDpStateClient";
    /**
     * Holds at most one listener, and registering a new one replaces the old.
     */
    private static NotifyRoomFragmentListener listener;

    public static void reigiterListener(NotifyRoomFragmentListener notifyRoomFragmentListener) {
        listener = notifyRoomFragmentListener;
    }

    public static void unregisterListener(NotifyRoomFragmentListener notifyRoomFragmentListener) {
        // The field is cleared only when the caller is the listener currently held, so a screen
        // leaving after another has registered does not remove the newer one.
        if (listener == notifyRoomFragmentListener) {
            listener = null;
        }
    }

    public static void mQueryDeviceStatusMultiple(List<String> inneridList) {
        QueryDeviceStatusMultipleRequest request = new QueryDeviceStatusMultipleRequest();
        request.setInnerid_list(inneridList);
        MyApplication.mibeeAPI.mQueryDeviceStatusMultiple(request, SPUtils.getToken(MyApplication.context))
                .enqueue(new Callback<QueryDeviceStatusMultipleResponse>() {
                    @Override
                    public void onResponse(Call<QueryDeviceStatusMultipleResponse> call, Response<QueryDeviceStatusMultipleResponse> response) {
                        QueryDeviceStatusMultipleResponse body = response.body();
                        // The listener is read when the reply arrives, not when the request is
                        // sent, so a reply that comes after unregistering is dropped.
                        if (body != null && body.getErrcode() == 0 && listener != null) {
                            listener.onQueryDeviceStatusMultipleSuccessful(body.getMsgbody());
                        }
                    }

                    @Override
                    public void onFailure(Call<QueryDeviceStatusMultipleResponse> call, Throwable t) {
                        // On failure the message is only logged and the listener hears nothing.
                        Log.e(TAG, "mQueryDeviceStatusMultiple: " + t.getMessage());
                    }
                });
    }
}
