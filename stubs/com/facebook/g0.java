// Stand-in for the Facebook SDK's base exception.
package com.facebook;

public class g0 extends RuntimeException {
    public g0(String message) {
        super(message);
    }
}
