// Stand-in for the Facebook SDK's access token: the token string and the user it belongs to.
package com.facebook;

public class u {
    private static u current;
    private final String token;
    private final String userId;

    public u(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The current token, or null when logged out. */
    public static u d() {
        return current;
    }

    public static void setCurrent(u token) {
        current = token;
    }

    public String m() {
        return token;
    }

    public String n() {
        return userId;
    }
}
