// Stand-in for the Facebook SDK's link content; a is its builder.
package com.facebook.share.c;

import android.net.Uri;

/**
 * Keeps only url, quote and pageId, unlike the SDK's fuller link content.
 */
public class f_2 {
    public final Uri url;
    public final String quote;
    public final String pageId;

    f_2(a builder) {
        url = builder.url;
        quote = builder.quote;
        pageId = builder.pageId;
    }

    public static class a {
        private Uri url;
        private String quote;
        private String pageId;

        public a h(Uri url) {
            this.url = url;
            return this;
        }

        public a p(String quote) {
            this.quote = quote;
            return this;
        }

        public a i(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public f_2 n() {
            return new f_2(this);
        }
    }
}
