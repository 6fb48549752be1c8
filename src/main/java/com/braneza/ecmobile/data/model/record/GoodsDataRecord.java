/*
 * Loads one goods page for a fixed goods id through the ModelRecord library.
 * setupLoadConfiguration wires success and failure events, a GoodsDataCache backed by the shared
 * DataManager map, and an asynchronous Retrofit call that posts the id to VitaService. The
 * configuration goes back to the ModelRecord base class, which was constructed with the Otto Bus.
 * The goods id is set once in the constructor, so a different product takes a new record.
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
import com.braneza.ecmobile.data.cache.GoodsDataCache;
import com.braneza.ecmobile.data.model.GoodsData;
import com.braneza.ecmobile.data.service.VitaService;
import com.squareup.otto.Bus;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class GoodsDataRecord extends ModelRecord<GoodsData> {
    private final Context context;
    private final int goods_id;



    public GoodsDataRecord(Context context,int goods_id, Bus bus) {
        super(bus);
        this.context = context;
        this.goods_id = goods_id;


    }

    @Override
    protected SingleRecordConfiguration setupLoadConfiguration(SingleRecordConfiguration configuration, Object loadId) {
        configuration.setSuccessEvent(new SuccessEvent());
        configuration.setFailureEvent(new FailureEvent());
        configuration.setCache(createCache());
        // The call ignores its first argument s and always sends the goods_id captured at
        // construction; Retrofit completes the callback it receives asynchronously.
        configuration.setAsynchronousNetworkCall(new BaseRecordConfiguration.AsyncNetworkCall() {
            @Override
            public void call(Object s, Callback callback) {
                RestAdapter restAdapter = buildRestAdapter();
                VitaService vitaService = restAdapter.create(VitaService.class);
                vitaService.listGoodsPageData(goods_id,callback);
            }
        });
        return configuration;
    }

    /**
     * A fresh RestAdapter aimed at Constants.getServiceHost() is built on every network call, so a
     * changed host value takes effect on the next load.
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
        return new GoodsDataCache(context);
    }



}
