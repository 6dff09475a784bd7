/*
 * addTask appends one order's url, method and form params as a JSON object to an array kept as
 * text in preferences. saveOrders posts every queued item as a form and writes back only the items
 * that failed. Both methods read and rewrite the whole array and are synchronized on the instance,
 * so within one instance a task added during a resend waits until the rewrite is done.
 */
package oms.mmc.pay;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the orders that could not be sent in a preferences queue and resends them; an order
 * leaves the queue once the server has taken it (status 1).
 */
public class OrderSaver {

    private static final String KEY = "order_tasks";

    /**
     * The queue lives in mmc_pay_order_saver under the key "order_tasks".
     */
    private final SharedPreferences prefs;

    public OrderSaver(Context context) {
        prefs = context.getSharedPreferences("mmc_pay_order_saver", Context.MODE_PRIVATE);
    }

    public synchronized void addTask(OrderTask task) {
        JSONArray tasks = load();
        JSONObject item = new JSONObject();
        try {
            item.put("url", task.url);
            item.put("method", task.method);
            item.put("params", new JSONObject(task.params));
        } catch (JSONException e) {
            // Errors while building the JSON are rethrown unchecked, and the task is not queued.
            throw new IllegalStateException(e);
        }
        tasks.put(item);
        prefs.edit().putString(KEY, tasks.toString()).apply();
    }

    /** Sends every queued order on the calling thread; the ones still not taken stay queued. */
    public synchronized void saveOrders() {
        // This makes blocking network calls, so it must run off the main thread, where Android
        // rejects network access.
        JSONArray tasks = load();
        JSONArray left = new JSONArray();
        OkHttpClient client = new OkHttpClient();
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject item = tasks.optJSONObject(i);
            // Failed items are kept in their original order.
            if (!send(client, item)) {
                left.put(item);
            }
        }
        // commit writes before returning, so a caller that goes on knows the queue is already
        // updated.
        prefs.edit().putString(KEY, left.toString()).commit();
    }

    private boolean send(OkHttpClient client, JSONObject item) {
        FormBody.Builder form = new FormBody.Builder();
        JSONObject params = item.optJSONObject("params");
        // Every param value is sent as a string field of a POST form.
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            form.add(key, params.optString(key));
        }
        Request request = new Request.Builder().url(item.optString("url")).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            // Only a 2xx reply whose JSON has status 1 counts as taken. A reply like {"status":0},
            // a body that is not JSON, or an I/O error all keep the item queued.
            return response.isSuccessful() && new JSONObject(response.body().string()).optInt("status") == 1;
        } catch (IOException | JSONException e) {
            return false;
        }
    }

    private JSONArray load() {
        try {
            // Stored text that will not parse is treated as an empty queue, and the next write
            // replaces it.
            return new JSONArray(prefs.getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
