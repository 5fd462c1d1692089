/*
 * Parses a JSON reply of status code, message and content into a response whose content is built
 * as a given class.
 */
package com.eldalin.onkioskqsr.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <h3>
 *     返回结构json
 * </h3>
 * <ul>
 *     1、返回结构json<br>
 *     {"statusCode": "success/id",
 *     "message":"xxxxxx",
 *     "content":{"abc":"abc", "xyz":"xyz"}}<br>
 *     statusCode可用来区分异常状态码
 * </ul>
 */
public class SingleDataResponse<T> extends ResponseObject<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * 将json解析为以clazz为内容类型的响应对象
	 */
	public static SingleDataResponse parse(String jsonStr, Class clazz) {
		Gson gson = new GsonBuilder().create();
		// Gson is given the full generic type SingleDataResponse<clazz>. With the raw class alone
		// the content would be read as generic maps instead of clazz.
		return gson.fromJson(jsonStr, type(SingleDataResponse.class, clazz));
	}

	@Override
	public String toString() {
		return "SingleDataResponse [content=" + getContent() + ", statusCode="
				+ getStatusCode() + ", message=" + getMessage() + "]";
	}

	/**
	 * Builds a ParameterizedType by hand from raw and the given type arguments, with no owner
	 * type, which is enough for Gson to resolve T.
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
