/*
 * Fetches the home-page MainData through the ModelRecord library. setupLoadConfiguration attaches
 * new success and failure events, a MainDataCache over the shared DataManager map, and an async
 * call to VitaService.listMainPageData, then returns the configuration to the ModelRecord base
 * class built with the Otto Bus. No request parameters are kept, so every instance requests the
 * same endpoint.
 */
package com.braneza.ecmobile.data.model.record;

import android.content.Context;

import com.fanpics.opensource.android.modelrecord.ModelRecord;
import com.fanpics.opensource.android.modelrecord.RecordCache;
import com.fanpics.opensource.android.modelrecord.configuration.BaseRecordConfiguration;
import com.fanpics.opensource.android.modelrecord.configuration.SingleRecordConfiguration;
import com.fanpics.opensource.android.modelrecord.event.FailureEvent;
import com.fanpics.opensource.android.modelrecord.event.SuccessEvent;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.data.cache.MainDataCache;
import com.braneza.ecmobile.data.model.MainData;
import com.braneza.ecmobile.data.service.VitaService;
import com.squareup.otto.Bus;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class MainDataRecord extends ModelRecord<MainData> {
    private final Context context;



    public MainDataRecord(Context context, Bus bus) {
        super(bus);
        this.context = context;


    }

    @Override
    protected SingleRecordConfiguration setupLoadConfiguration(SingleRecordConfiguration configuration, Object loadId) {
        configuration.setSuccessEvent(new SuccessEvent());
        configuration.setFailureEvent(new FailureEvent());
        configuration.setCache(createCache());
        // The first argument s is not used; listMainPageData takes no inputs and hands the parsed
        // MainData or the error to the Retrofit callback.
        configuration.setAsynchronousNetworkCall(new BaseRecordConfiguration.AsyncNetworkCall() {
            @Override
            public void call(Object s, Callback callback) {
                RestAdapter restAdapter = buildRestAdapter();
                VitaService vitaService = restAdapter.create(VitaService.class);
                vitaService.listMainPageData(callback);
            }
        });
        return configuration;
    }

    /**
     * Built anew for each call against Constants.getServiceHost(), the same host GoodsDataRecord
     * uses, unlike the V2 host used for paged data.
     */
    private RestAdapter buildRestAdapter() {
        return new RestAdapter.Builder()
                .setEndpoint(Constants.getServiceHost())
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                    }
                }).build();
    }

    private RecordCache createCache() {
        return new MainDataCache(context);
    }



}
