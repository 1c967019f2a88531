// Stand-in for the Bmob backend SDK: queries over the local in-memory store (equality filters, limit).
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {
    private final Map<String, Object> where = new LinkedHashMap<String, Object>();
    private int limit = Integer.MAX_VALUE;

    public BmobQuery() {
    }

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        where.put(key, value);
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit < 0 ? Integer.MAX_VALUE : limit;
        return this;
    }

    /** T is read from the listener's type argument, e.g. new FindListener<AppVersion>() { ... }. */
    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> l) {
        // Answers at once on the calling thread from the in-memory store, whereas Bmob runs the
        // query on its server and calls the listener back asynchronously.
        Class<?> c = LocalStore.typeArgument(l);
        if (c == null) {
            l.done(null, new BmobException(9015, "unknown table"));
            return;
        }
        l.done((List<T>) (List<?>) LocalStore.find(c, where, limit), null);
    }

    @SuppressWarnings("unchecked")
    public void getObject(String objectId, QueryListener<T> l) {
        Class<?> c = LocalStore.typeArgument(l);
        BmobObject o = c == null ? null : LocalStore.get(c, objectId);
        if (o == null) {
            l.done(null, new BmobException(101, "object not found for objectId " + objectId));
        } else {
            l.done((T) o, null);
        }
    }
}
