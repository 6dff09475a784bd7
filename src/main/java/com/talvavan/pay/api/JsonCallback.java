/*
 * Turns an OkHttp response body into an object of the callback's type with the shared Gson from
 * JsonUtils, closing the response once parsing ends. The target type comes from the constructor
 * argument if one was given, otherwise from the generic argument of the concrete subclass.
 */
package com.talvavan.pay.api;

import com.google.gson.stream.JsonReader;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonCallback<T> extends com.lzy.okgo.callback.AbsCallback<T> {
    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    @Override
    public T convertResponse(Response response) {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }

        try {
            return JsonUtils.getGson().fromJson(new JsonReader(body.charStream()),
                    type != null ? type : clazz != null ? clazz : ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
        } finally {
            response.close();
        }
    }

}
