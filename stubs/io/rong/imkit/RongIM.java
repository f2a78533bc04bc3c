// Stand-in for the chat service's io.rong.imkit.RongIM: a service with no messages, so nothing
// is ever unread.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Answers at once with a count of 0.
     */
    public void getUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        callback.onSuccess(0);
    }
}
