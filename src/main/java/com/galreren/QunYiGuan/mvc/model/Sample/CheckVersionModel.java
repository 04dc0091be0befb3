/*
 * Sends this device's machine code and installed version as a JSON POST body to the version-check
 * endpoint. It returns the reply as a Flowable of AppVersionBean for the caller to subscribe,
 * which FirstPageActivity does through requestNetWorkData.
 */
package com.galreren.QunYiGuan.mvc.model.Sample;

import com.galreren.QunYiGuan.base.BaseModel;
import com.galreren.QunYiGuan.entity.AppVersionBean;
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

public class CheckVersionModel extends BaseModel {
    public CheckVersionModel(){
        // FirstPageActivity matches request tags against this class name to route the reply to the
        // version-check handling.
        this.TAG = this.getClass().getName();
        // The endpoint path starts with "/", so Retrofit resolves it against the host root of this
        // base URL.
        service = networkManager.getRetrofit("https://gateway.culturecloud.example").create(App_CheckVersionService.class);
    }
    /**
     * 网络访问
     */
    App_CheckVersionService service;
    /**
     * 创建网络请求
     */
    public Flowable<AppVersionBean> post(String machineCode,String versionNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("machineCode", machineCode);
        params.put("versionNo", versionNo);
        String content = new Gson().toJson(params);
        ContentUtil.makeLog("参数json", content);
        // 将请求参数data放入BODY中
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // The request runs only when the returned Flowable is subscribed.
        return service.checkMachineInfo(body);
    }
    public interface App_CheckVersionService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/why/machineInfo/checkMachineInfo")
        Flowable<AppVersionBean> checkMachineInfo(@Body RequestBody body);
    }

}
