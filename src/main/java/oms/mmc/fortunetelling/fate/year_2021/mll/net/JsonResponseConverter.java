/*
 * Turns an HTTP response into an object of type T: it reads the body as JSON, takes its "data"
 * string, decrypts it through AesDecryptor, then parses the plaintext with Gson. The target type
 * is the type field, else clazz, else the generic argument of the concrete subclass, so an
 * anonymous subclass such as new JsonResponseConverter<Foo>(){} is needed when both fields are
 * null. A missing body, failed decryption or parse error all give null.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.net;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseConverter<T> extends com.lzy.okgo.callback.AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    @Override
    public T convertResponse(Response response) throws JSONException, IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        Gson gson = new Gson();
        String content = body.string();
        JSONObject jsonObject = new JSONObject(content);
        // optString does not throw when "data" is absent, so a missing field surfaces as a
        // decryption failure rather than a JSONException.
        String data = jsonObject.optString("data");
        String text = AesDecryptor.decrypt(data, "YOUR_AES_KEY_16B", "YOUR_AES_IV_16B_");
        if (text == null) {
            return null;
        }
        T value = null;
        try {
            Type genType;
            if (type != null) {
                genType = type;
                value = gson.fromJson(text, genType);
            } else if (clazz != null) {
                value = gson.fromJson(text, clazz);
            } else {
                // The superclass is a ParameterizedType only when the direct subclass fills in T;
                // otherwise the cast throws ClassCastException, caught below, and null is
                // returned.
                genType = getClass().getGenericSuperclass();
                Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
                value = gson.fromJson(text, params[0]);
            }
        } catch (Exception e) {
            value = null;
        }
        return value;
    }
}
