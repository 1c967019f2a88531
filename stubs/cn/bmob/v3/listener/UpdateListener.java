// Stand-in for the Bmob backend SDK: callback of a local store update, called synchronously.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public UpdateListener() {
    }

    public abstract void done(BmobException e);
}
