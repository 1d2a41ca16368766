/*
 * Keeps a string-to-string map, filled key by key or parsed from JSON by Gson, read by key and
 * written back as JSON; gsonType tells Gson to build that map type.
 */
package com.xw.h2bridge.Vo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * json进行转身转换父类
 */
public class XBaseVo {

    protected Gson gson = new Gson();
    protected Map<String, String> jsonMap;
    protected Type gsonType = new TypeToken<Map<String, String>>() {}.getType();


   public String parseJsonStr(){
       return gson.toJson(jsonMap);
   }

    public void insertValue(String key ,String value){
       if(jsonMap==null){
           jsonMap = new HashMap<>();
       }
       jsonMap.put(key,value);
    }

    public void parseStrToJson(String str){
        jsonMap = gson.fromJson(str, gsonType);
    }

    /**
     * Gives an empty string only while no map exists; a missing key in an existing map gives null.
     */
    public String getValueByKey(String key){
       if(jsonMap!=null){
           return jsonMap.get(key);
       }
       return"";
    }

}
