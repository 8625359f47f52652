/*
 * Common envelope of a server reply, holding a numeric result code, a message and a request id.
 * The constants include codes set on the client, such as the busy and network-error codes that
 * ContentListData passes to error callbacks.
 */
package com.zenrinex.base.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
    public static final int CODE_RESPONSE_NULL = -1000000;
    public static final int CODE_LOADING = -2000000;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_AUTH_EXPIRED = -2;
    public static final int CODE_VOLLEY_ERROR = -10000002;
    public static final int CODE_PASSWORD_CHANGE = -3; //修改密码代码为-3

    private int code;
    private String desc;
    private String reqId;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return desc;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
