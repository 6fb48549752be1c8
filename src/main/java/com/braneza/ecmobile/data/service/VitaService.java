/*
 * Retrofit interface whose three asynchronous methods deliver results only through the Callback
 * argument, each typed to the model its record caches.
 */
package com.braneza.ecmobile.data.service;

import com.braneza.ecmobile.data.model.GoodsData;
import com.braneza.ecmobile.data.model.MainData;
import com.braneza.ecmobile.data.model.MainMoreData;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface VitaService {

    @GET("/home/main")
    void listMainPageData(Callback<MainData> cb);


    /**
     * Path values are substituted into the URL: page 2 and sign "a" request
     * /Index/index/page/2/sign/a.
     */
    @GET("/Index/index/page/{page}/sign/{sign}")
    void listMainPageMoreData(@Path("page") int page,@Path("sign") String sign, Callback<MainMoreData> cb);

    @FormUrlEncoded
    @POST("/goods_new")
    void listGoodsPageData(@Field("goods_id") int goods_id, Callback<GoodsData> cb);

}
