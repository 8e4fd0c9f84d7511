// Stand-in for the Facebook SDK's callback: a success, b cancel, c error.
package com.facebook;

public interface e0<T> {
    void a(T result);

    void b();

    void c(g0 error);
}
