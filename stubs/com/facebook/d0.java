// Stand-in for the Facebook SDK's exception for a failed login.
package com.facebook;

public class d0 extends g0 {
    public d0(String message) {
        super(message);
    }
}
