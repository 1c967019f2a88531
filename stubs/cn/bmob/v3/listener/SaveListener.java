// Stand-in for the Bmob backend SDK: callback of the local in-memory store, called synchronously.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public SaveListener() {
    }

    public abstract void done(T t, BmobException e);
}
