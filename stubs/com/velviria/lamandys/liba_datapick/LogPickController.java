/*
 * Stand-in for the maker's data-pick analytics library (not served): each event is built as JSON
 * and written to the log under "LogPick" instead of being uploaded.
 */
package com.velviria.lamandys.liba_datapick;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LogPickController {

    private static final LogPickController INSTANCE = new LogPickController();

    public static LogPickController getInstance() {
        return INSTANCE;
    }

    public Event addEventLogout() {
        return new Event("logout");
    }

    public static class Event {
        private final String name;

        Event(String name) {
            this.name = name;
        }

        public Event build() {
            return this;
        }

        public String logConvertJson() {
            try {
                String json = new JSONObject().put("event", name).put("time", System.currentTimeMillis()).toString();
                Log.i("LogPick", json);
                return json;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
