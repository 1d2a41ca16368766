/*
 * Parses a role's JSON object into the inherited map and copies eleven known keys, from action to
 * curGold, into public string fields.
 */
package com.xw.h2bridge.Vo;

/**
 * 功能：角色扩展对象
 */
public class XExtParmsVo extends XBaseVo{


    /**
     * These start empty, but setJsonData reassigns all eleven, so a key absent from the JSON
     * leaves its field null.
     */
    public  String action ="";
    public  String roleId ="";
    public  String roleName ="";
    public  String roleLv ="";
    public  String serverId ="";
    public  String serverName ="";
    public  String roleCTime ="";
    public  String roleSex ="";
    public  String partyName ="";
    public  String vipLv ="";
    public  String curGold ="";


    /**
     * 配置参数
     * @param json
     */
    public void setJsonData(String json){
        // Replaces any map built earlier with insertValue, so parseJsonStr afterwards returns the
        // parsed keys.
        jsonMap = gson.fromJson(json,gsonType);
        action = jsonMap.get("action");
        roleId = jsonMap.get("roleId");
        roleName = jsonMap.get("roleName");
        roleLv = jsonMap.get("roleLv");
        serverId = jsonMap.get("serverId");
        serverName = jsonMap.get("serverName");

        roleCTime = jsonMap.get("roleCTime");
        roleSex = jsonMap.get("roleSex");
        partyName = jsonMap.get("partyName");
        vipLv = jsonMap.get("vipLv");
        curGold = jsonMap.get("curGold");

    }

}
