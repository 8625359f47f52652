/*
 * Serializable event carrying one code string, fixed when it is constructed.
 */
package com.zenrinex.base.event;

import java.io.Serializable;

public class AuthEvent implements Serializable {

    private String code;

    public AuthEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
