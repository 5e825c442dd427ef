// Stand-in for the Facebook SDK's com.facebook.share.Sharer, of which the app names only the share
// result type Sharer.Result.
package com.facebook.share;

public interface Sharer {
    /**
     * Empty here, unlike the Facebook SDK's Sharer.Result, which carries the id of the post.
     */
    class Result {
    }
}
