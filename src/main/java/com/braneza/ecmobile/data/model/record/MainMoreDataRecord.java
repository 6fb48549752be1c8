/*
 * Loads one further page of home-page listings as MainMoreData through ModelRecord. The page
 * number and sign are set in the constructor and substituted into the request path;
 * setupLoadConfiguration combines them with new success and failure events, a MainMoreDataCache,
 * and an async Retrofit call against the V2 service host. Neither field is reassigned in this
 * class, so each later page needs its own record instance.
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
import com.braneza.ecmobile.data.cache.MainMoreDataCache;
import com.braneza.ecmobile.data.model.MainMoreData;
import com.braneza.ecmobile.data.service.VitaService;
import com.squareup.otto.Bus;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class MainMoreDataRecord extends ModelRecord<MainMoreData> {
    private final Context context;
    private int page;
    private String sign;



    public MainMoreDataRecord(Context context, int page,String sign, Bus bus) {
        super(bus);
        this.context = context;
        this.page = page;
        this.sign = sign;


    }

    @Override
    protected SingleRecordConfiguration setupLoadConfiguration(SingleRecordConfiguration configuration, Object loadId) {
        configuration.setSuccessEvent(new SuccessEvent());
        configuration.setFailureEvent(new FailureEvent());
        configuration.setCache(createCache());
        // With page 3 and sign "x", the request goes to /Index/index/page/3/sign/x on the V2 host;
        // the argument s is ignored.
        configuration.setAsynchronousNetworkCall(new BaseRecordConfiguration.AsyncNetworkCall() {
            @Override
            public void call(Object s, Callback callback) {
                RestAdapter restAdapter = buildRestAdapter();
                VitaService vitaService = restAdapter.create(VitaService.class);
                vitaService.listMainPageMoreData(page,sign,callback);
            }
        });
        return configuration;
    }

    private RestAdapter buildRestAdapter() {
        // Unlike the other two records, this one targets Constants.getServiceHostForV2(); a new
        // adapter is built for each call.
        return new RestAdapter.Builder()
                .setEndpoint(Constants.getServiceHostForV2())
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                    }
                }).build();
    }

    private RecordCache createCache() {
        return new MainMoreDataCache(context);
    }



}
