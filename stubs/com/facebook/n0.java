// Stand-in for the Facebook SDK's Graph request. There is no Graph server: a request is answered
// on the main thread from an in-memory Graph of users (JSON by id), which only a test's or a run's
// own call fills, and each answer is logged.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers only for a known user: a null token, a user not put in USERS, or a node other than me
 * and me/<edge> gives a response with a null object and no error, where the SDK's response carries
 * an error.
 */
public class n0 {
    public interface b_2 {
        void a(q0 response);
    }

    public interface d_2 {
        void a(JSONObject object, q0 response);
    }

    private static final Map<String, JSONObject> USERS = new HashMap<>();

    public static void putUser(JSONObject user) {
        USERS.put(user.optString("id"), user);
    }

    private final u token;
    private final String path;
    private final r0 method;
    private final b_2 callback;
    private Bundle parameters;

    public n0(u token, String path, Bundle parameters, r0 method, b_2 callback) {
        this.token = token;
        this.path = path;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.method = method;
        this.callback = callback;
    }

    /** The request for the token's own user. */
    public static n0 B(u token, final d_2 callback) {
        return new n0(token, "me", null, r0.GET, new b_2() {
            @Override
            public void a(q0 response) {
                callback.a(response.c(), response);
            }
        });
    }

    public void H(Bundle parameters) {
        this.parameters = parameters;
    }

    public void k() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = answer();
                Log.i("GraphAPI", method + " " + path + " as " + (token == null ? null : token.n()) + ": " + answer);
                callback.a(new q0(answer));
            }
        });
    }

    private JSONObject answer() {
        JSONObject user = token == null ? null : USERS.get(token.n());
        String node = path.split("\\?")[0].replaceFirst("^/", "");
        try {
            if (user == null) {
                return null;
            } else if (node.equals("me")) {
                JSONObject fields = new JSONObject();
                for (String field : parameters.getString("fields", "id,name").split(","))
                    fields.putOpt(field, user.opt(field));
                return fields;
            } else if (node.startsWith("me/")) {
                JSONArray list = user.optJSONArray(node.substring(3));
                return new JSONObject().put("data", list == null ? new JSONArray() : list);
            }
        } catch (JSONException e) {
            Log.w("GraphAPI", e);
        }
        return null;
    }
}
