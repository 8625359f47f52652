/*
 * Transforms raw request bodies before sending, and response bytes before Gson parses them.
 */
package com.zenrinex.base.request;

public interface RequestEncoder {

    public byte[] encode(final byte[] requestBody);

    public byte[] decode(final byte[] data);
}
