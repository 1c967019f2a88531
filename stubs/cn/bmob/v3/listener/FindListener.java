// Stand-in for the Bmob backend SDK: callback of a local store query, called synchronously.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

public abstract class FindListener<T> {
    public FindListener() {
    }

    public abstract void done(List<T> list, BmobException e);
}
