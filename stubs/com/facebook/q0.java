// Stand-in for the Facebook SDK's Graph response.
package com.facebook;

import org.json.JSONObject;

public class q0 {
    private final JSONObject object;

    q0(JSONObject object) {
        this.object = object;
    }

    /** The answer, or null when the Graph has nothing for the request. */
    public JSONObject c() {
        return object;
    }
}
