// Stand-in for the chat service's io.rong.imlib.RongIMClient: only the callback types that
// RongIM's calls answer through.
package io.rong.imlib;

public class RongIMClient {

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * The stand-in service never fails, so there are no codes.
     */
    public enum ErrorCode {
    }
}
