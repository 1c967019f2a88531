// Stand-in for the Bmob backend SDK: a row of the local in-memory store (LocalStore); callbacks run synchronously.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {
    private String objectId;

    public BmobObject() {
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /** Gives this object a new objectId and inserts it. */
    public void save(SaveListener<String> l) {
        String id = LocalStore.insert(this);
        if (l != null) {
            l.done(id, null);
        }
    }

    /** Replaces the stored row that has this objectId; error 101 when there is none. */
    public void update(UpdateListener l) {
        BmobException e = LocalStore.replace(this) ? null
                : new BmobException(101, "object not found for objectId " + objectId);
        if (l != null) {
            l.done(e);
        }
    }
}
