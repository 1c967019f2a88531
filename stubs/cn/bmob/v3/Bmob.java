// Stand-in for the Bmob backend SDK: server time comes from the local clock.
package cn.bmob.v3;

import cn.bmob.v3.listener.QueryListener;

public class Bmob {
    private Bmob() {
    }

    /** Answers synchronously with the current time in seconds. */
    public static void getServerTime(QueryListener<Long> l) {
        l.done(System.currentTimeMillis() / 1000, null);
    }
}
