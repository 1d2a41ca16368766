/*
 * Payment record: setJsonData parses a JSON object into the inherited map, then copies fifteen
 * known keys, ten payment keys and five role keys, into public string fields.
 */
package com.xw.h2bridge.Vo;

/**
 * 功能：支付存储实体
 */

public class XPayInfoVo  extends  XBaseVo{

    public String accountName = "";
    public String agent = "";
    public String money = "";
    public String order = "";
    public String productName = "";
    public String productId = "";
    public String goodsId = "";
    public String extrainfo = "";
    public String subject = "";
    public String isTest = "";

    public String roleId = "";
    public String roleName = "";
    public String roleLv = "";
    public String serverName = "";
    public String serverId = "";




    public void setJsonData(String json){
        // Every field below is reassigned, so a key missing from the JSON leaves its field null
        // rather than empty, and values such as money stay text for callers to convert.
        jsonMap = gson.fromJson(json,gsonType);

        accountName = jsonMap.get("accountName");
        agent =  jsonMap.get("agent");
        money =   jsonMap.get("money");
        order =   jsonMap.get("order");
        productName =   jsonMap.get("productName");
        productId =  jsonMap.get("productId");
        goodsId =  jsonMap.get("goodsId");
        extrainfo =  jsonMap.get("extrainfo");
        subject = jsonMap.get("subject");
        isTest = jsonMap.get("isTest");

        roleId =  jsonMap.get("roleId");
        roleName = jsonMap.get("roleName");
        roleLv = jsonMap.get("roleLv");
        serverName =  jsonMap.get("serverName");
        serverId =   jsonMap.get("serverId");

    }



}
