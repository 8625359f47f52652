package com.zenrinex.base.model;

/**
 * 内容为字符串的请求结果
 */
public class StringModel extends ContentModel<String> {

}
