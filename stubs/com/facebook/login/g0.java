// Stand-in for the Facebook SDK's login result.
package com.facebook.login;

import com.facebook.u;

public class g0 {
    private final u token;

    g0(u token) {
        this.token = token;
    }

    public u a() {
        return token;
    }
}
