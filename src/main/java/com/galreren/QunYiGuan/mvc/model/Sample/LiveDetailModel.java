/*
 * Sends a live activity id as a JSON POST body to the live-activity detail endpoint and returns
 * the reply as a Flowable of ResultBean. It builds the body the same way as the version check,
 * only with a different host, path and parameter.
 */
package com.galreren.QunYiGuan.mvc.model.Sample;

import com.galreren.QunYiGuan.base.BaseModel;
import com.galreren.QunYiGuan.entity.ResultBean;
import com.galreren.QunYiGuan.util.ContentUtil;
import com.google.gson.Gson;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LiveDetailModel extends BaseModel {
    /**
     * 日志标志
     */
    public final String TAG = getClass().getName();
    /**
     * 网络访问
     */
    LiveDetailService service;
    /**
     * 构造方法
     */
    public LiveDetailModel() {
        // 创建网络访问对象
        service = networkManager.getRetrofit("http://m.culturecloud.example").create(LiveDetailService.class);
    }
    /**
     * 创建网络请求
     */
    public Flowable<ResultBean> post(String liveActivityId) {
        // Only one key is sent; a caller-supplied id goes into the JSON as given, with no check
        // for null or empty.
        Map<String, Object> params = new HashMap<>();
        params.put("liveActivityId", liveActivityId);
        String content = new Gson().toJson(params);
        ContentUtil.makeLog("参数json", content);
        // 将请求参数data放入BODY中
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // The path has no leading slash, so Retrofit appends it to the base URL's own path rather
        // than the host root.
        return service.toDetail(body);
    }
    public interface LiveDetailService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("liveActivity/toDetail")
        Flowable<ResultBean> toDetail(@Body RequestBody body);
    }

}
