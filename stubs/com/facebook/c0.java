// Stand-in for the Facebook SDK's callback manager: hands each activity result to the callback
// that waits for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class c0 {
    public static class a {
        public static c0 a() {
            return new c0();
        }
    }

    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** Returns whether a callback waited for this request code. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler != null)
            handler.onResult(resultCode, data);
        return handler != null;
    }
}
