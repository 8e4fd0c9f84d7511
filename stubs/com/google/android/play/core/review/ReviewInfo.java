// Stand-in for Play Core's review info: what a granted request hands to the review screen.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
