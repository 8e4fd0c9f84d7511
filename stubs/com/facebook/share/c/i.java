// Stand-in for the Facebook SDK's photo; a is its builder.
package com.facebook.share.c;

import android.graphics.Bitmap;

public class i {
    public final Bitmap bitmap;

    i(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static class a {
        private Bitmap bitmap;

        public a k(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public i d() {
            return new i(bitmap);
        }
    }
}
