// Stand-in for the Bmob backend SDK: the local in-memory store behind BmobObject, BmobQuery and BmobUser.
package cn.bmob.v3;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class LocalStore {
    /**
     * Rows live only in this process's memory and are lost when it ends, whereas Bmob keeps them
     * on its server.
     */
    private static final Map<Class<?>, Map<String, BmobObject>> TABLES = new HashMap<Class<?>, Map<String, BmobObject>>();
    private static Class<?> currentUserClass;
    private static String currentUserId;

    private LocalStore() {
    }

    private static Map<String, BmobObject> table(Class<?> c) {
        Map<String, BmobObject> t = TABLES.get(c);
        if (t == null) {
            t = new LinkedHashMap<String, BmobObject>();
            TABLES.put(c, t);
        }
        return t;
    }

    /** Gives the object a new objectId and stores it. */
    static synchronized String insert(BmobObject o) {
        Map<String, BmobObject> t = table(o.getClass());
        String id;
        do {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        } while (t.containsKey(id));
        o.setObjectId(id);
        t.put(id, o);
        return id;
    }

    /** Replaces the stored row with the same objectId; false when there is none. */
    static synchronized boolean replace(BmobObject o) {
        String id = o.getObjectId();
        Map<String, BmobObject> t = table(o.getClass());
        if (id == null || !t.containsKey(id)) {
            return false;
        }
        t.put(id, o);
        return true;
    }

    static synchronized BmobObject get(Class<?> c, String id) {
        return id == null ? null : table(c).get(id);
    }

    static synchronized List<BmobObject> find(Class<?> c, Map<String, Object> where, int limit) {
        List<BmobObject> out = new ArrayList<BmobObject>();
        for (BmobObject o : table(c).values()) {
            if (out.size() >= limit) {
                break;
            }
            if (matches(o, where)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Stores the user (insert when new, replace otherwise) and makes it the signed-in user. */
    static synchronized void login(BmobUser u) {
        // Signs in any user without checking a username or password, unlike Bmob's login, which
        // checks them on its server.
        if (!replace(u)) {
            if (u.getObjectId() == null) {
                insert(u);
            } else {
                table(u.getClass()).put(u.getObjectId(), u);
            }
        }
        currentUserClass = u.getClass();
        currentUserId = u.getObjectId();
    }

    static synchronized BmobObject currentUser() {
        return currentUserClass == null ? null : get(currentUserClass, currentUserId);
    }

    static synchronized void logOut() {
        currentUserClass = null;
        currentUserId = null;
    }

    private static boolean matches(BmobObject o, Map<String, Object> where) {
        for (Map.Entry<String, Object> e : where.entrySet()) {
            Field f = findField(o.getClass(), e.getKey());
            if (f == null) {
                return false;
            }
            Object v;
            try {
                f.setAccessible(true);
                v = f.get(o);
            } catch (Exception ex) {
                return false;
            }
            if (!same(v, e.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a.equals(b);
    }

    private static Field findField(Class<?> c, String name) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                return k.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /** The class T of a listener written as (an anonymous subclass of) SomeListener<T>; null if unknown. */
    static Class<?> typeArgument(Object listener) {
        for (Class<?> k = listener.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
            Type t = k.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (a instanceof Class) {
                    return (Class<?>) a;
                }
                if (a instanceof ParameterizedType && ((ParameterizedType) a).getRawType() instanceof Class) {
                    return (Class<?>) ((ParameterizedType) a).getRawType();
                }
                return null;
            }
        }
        return null;
    }
}
