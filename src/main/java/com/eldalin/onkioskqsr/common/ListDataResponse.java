/*
 * Decodes a JSON response into ListDataResponse with its generic data typed as a given class. It
 * builds a ParameterizedType ListDataResponse<clazz> by hand, so Gson knows the element type that
 * erasure would otherwise hide.
 */
package com.eldalin.onkioskqsr.common;

import com.google.gson.GsonBuilder;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ListDataResponse<T> extends ResponseObject<T> {

    public static ListDataResponse parse(String responseJson, Class clazz) {
        // Uses a plain Gson, without the EnumTypes settings that JavaBeanRequest applies.
        return new GsonBuilder().create().fromJson(
                responseJson, type(ListDataResponse.class, clazz));
    }


    @Override
    public String toString() {
        return "ListDataResponse [data=16842798, statusCode="
                + getStatusCode() + ", message=" + getMessage()
                + "]";
    }

    /**
     * Owner type is null because ListDataResponse is a top-level class; args are the type
     * arguments, here just clazz.
     */
    static ParameterizedType type(final Class raw, final Type... args) {

        return new ParameterizedType() {

            public Type getRawType() {

                return raw;
            }


            public Type[] getActualTypeArguments() {

                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
