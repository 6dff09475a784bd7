/*
 * Builds one shared Gson in a static initializer that reads boxed Integer, Long, Float and Double
 * values leniently: a value that can't be read as that number becomes -1 of that type instead of
 * failing the whole parse. The helpers use that instance to turn JSON text into a class or Type,
 * printing the trace and returning null on a syntax error, and to serialize objects back to JSON.
 */
package com.talvavan.pay.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtils {

    private static final Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();

        // 注册默认值反序列化器，解析失败时返回-1
        gsonBuilder.registerTypeAdapter(Integer.class, new JsonDeserializer<Integer>() {
            @Override
            public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                try {
                    return json.getAsInt();
                } catch (Exception e) {
                    return -1;
                }
            }
        });
        gsonBuilder.registerTypeAdapter(Long.class, new JsonDeserializer<Long>() {
            @Override
            public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                try {
                    return json.getAsLong();
                } catch (Exception e) {
                    return -1L;
                }
            }
        });
        gsonBuilder.registerTypeAdapter(Float.class, new JsonDeserializer<Float>() {
            @Override
            public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                try {
                    return json.getAsFloat();
                } catch (Exception e) {
                    return -1F;
                }
            }
        });
        gsonBuilder.registerTypeAdapter(Double.class, new JsonDeserializer<Double>() {
            @Override
            public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                try {
                    return json.getAsDouble();
                } catch (Exception e) {
                    return -1D;
                }
            }
        });

        gson = gsonBuilder.create();
    }

    /**
     * 将指定json转换成{@code class}实例
     */
    public static <T> T fromJsonToClass(String json, Class<T> clazz) {
        // Only JsonSyntaxException is caught; any other runtime failure from Gson reaches the
        // caller. null json text gives null from Gson itself.
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将指定json转换成{@code type}实例
     */
    public static <T> T fromJsonToType(String json, Type type) {
        // Same handling as fromJsonToClass, but a Type can describe generics such as a list of a
        // model class.
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取统一{@code Gson}实例
     */
    public static Gson getGson() {
        return gson;
    }

    /**
     * 将指定对象转换成json
     */
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
