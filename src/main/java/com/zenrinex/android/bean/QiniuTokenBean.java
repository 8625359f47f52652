/*
 * Serializable holder of three public strings: a token, a domain and a path.
 */
package com.zenrinex.android.bean;

import java.io.Serializable;

public class QiniuTokenBean implements Serializable {

    public String token;

    public String domain;

    public String path;
}
