/*
 * Base for NoHttp REST requests whose response body is parsed as a ResponseObject wrapping a
 * payload of type E. The constructor installs a SyncHeaderPolicy as the default header policy and
 * sets a ten-second read and connect timeout, and each subclass supplies addCommonHeader. Static
 * helpers build the Gson parameterized Type that describes the response, either for one class or
 * for a List of it.
 */
package com.eldalin.onkioskqsr.common;

import com.google.gson.internal.$Gson$Types;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.httpPolicy.IHeaderPolicy;
import com.eldalin.onkioskqsr.common.httpPolicy.SyncHeaderPolicy;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RestRequest;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Base Ops Request<br>
 * 用于定义请求类型，作为所有Ops Request的基类
 */
abstract class BaseOpsRequest<Q, E> extends RestRequest<ResponseObject<E>> {

    private static final String TAG = "BaseOpsRequest";
    private static final int TIME_OUT = 10 * 1000;
    protected IHeaderPolicy iHeaderDefaultPolicy;

    BaseOpsRequest(String url, RequestMethod requestMethod) {

        super(url, requestMethod);
        iHeaderDefaultPolicy = new SyncHeaderPolicy();
        setReadTimeout(TIME_OUT);
        setConnectTimeout(TIME_OUT);
    }

    abstract void addCommonHeader(IHeaderPolicy iHeaderPolicy);

    /**
     * No owner type is passed, so the result is simply ResponseObject<dataType>.
     */
    public static Type getResponseType(Type dataType) {

        return $Gson$Types.newParameterizedTypeWithOwner(null,
            ResponseObject.class, dataType);
    }

    /**
     * For a class X this gives ResponseObject<List<X>>: the List type is built first and then
     * wrapped.
     */
    public static <T> Type getListContentResponseType(Class<T> clazz) {

        Type type = $Gson$Types.newParameterizedTypeWithOwner(null, List.class, clazz);
        return getResponseType(type);
    }

    public static <T> Type getContentResponseType(Class<T> clazz) {

        // Produces ResponseObject<clazz>.
        return getResponseType(clazz);
    }
}
