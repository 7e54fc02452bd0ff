// Stand-in for the Facebook SDK's Sharer: only its Result (not the real SDK).
package com.facebook.share;

public interface Sharer {
    /**
     * Holds no post id.
     */
    final class Result {
        public Result() {
        }
    }
}
