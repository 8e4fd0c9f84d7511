// Stand-in for the Facebook SDK's settings.
package com.facebook;

public class k0 {
    public static String s() {
        return "stand-in";
    }
}
