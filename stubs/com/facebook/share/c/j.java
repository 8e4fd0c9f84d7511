// Stand-in for the Facebook SDK's photo content; a is its builder.
package com.facebook.share.c;

import java.util.ArrayList;
import java.util.List;

public class j {
    public final List<i> photos;

    j(List<i> photos) {
        this.photos = photos;
    }

    public static class a {
        private final List<i> photos = new ArrayList<>();

        public a n(i photo) {
            photos.add(photo);
            return this;
        }

        public j p() {
            return new j(new ArrayList<>(photos));
        }
    }
}
