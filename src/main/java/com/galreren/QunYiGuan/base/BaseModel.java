/*
 * Gives data-loading classes a NetWorkManager from NetWorkManager.builder(), plus small JSON,
 * number and map helpers.
 */
package com.galreren.QunYiGuan.base;

import android.util.Log;

import com.galreren.QunYiGuan.network.NetWorkManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel {
    public NetWorkManager networkManager;
    public String TAG;
    public BaseModel() {
        networkManager = NetWorkManager.builder();
    }
    /**
     * Returns null when the object or key is null, and empty text when the key is missing, holds
     * JSON null or fails to read; otherwise it returns the value as a string.
     */
    protected String getString(JSONObject jsonObject, final String key) {
        String result = "";
        if(jsonObject==null || key ==null) return null;
        try {
            if(jsonObject.has(key) && !jsonObject.isNull(key) ){
                result = jsonObject.getString(key);
            }
        } catch (JSONException e) {
            Log.d("解析json错误","key:"+key);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Truncates toward zero and pads one-character results with a leading zero: "7.9" gives "07",
     * "12.5" gives "12" and "-3" stays "-3". Null, empty text or the word null give "0", and other
     * non-numeric text throws NumberFormatException.
     */
    public String getInteger(String d) {
        if (d == null || d.equals("") || d.equals("null")) {
            return "0";
        } else {
            int b = (int) Double.parseDouble(d);
            String c = b + "";
            if (c.length() == 1) {
                c = "0" + c;
            }
            return c;
        }
    }
    /**
     * Null values are skipped, so the key stays absent instead of mapping to null.
     */
    public void putMap(Map<String, String> map,String key,String value){
        if (value!=null){
            map.put(key,value);
        }
    }
    public void connectionStop() {
        // Calls the static NetWorkManager.connectionStop only when this model's manager field is
        // set.
        if(networkManager!=null){
            NetWorkManager.connectionStop();
        }
    }
}
