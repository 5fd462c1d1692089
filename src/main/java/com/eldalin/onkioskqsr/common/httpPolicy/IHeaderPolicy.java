/*
 * Contract for adding a set of HTTP headers to a NoHttp RestRequest.
 */
package com.eldalin.onkioskqsr.common.httpPolicy;

import com.yolanda.nohttp.rest.RestRequest;

public interface IHeaderPolicy {
    void addHeader(RestRequest request);
}
