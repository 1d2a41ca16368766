/*
 * Login result whose setters store each id both in a field and in the inherited map, so
 * parseJsonStr emits only the ids set so far.
 */
package com.xw.h2bridge.Vo;

public class XLoginResultVo  extends  XBaseVo{

    private String userId;
    private String sessionId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        insertValue("userId",userId);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        insertValue("sessionId",sessionId);
    }
}
