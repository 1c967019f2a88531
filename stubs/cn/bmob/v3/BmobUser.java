// Stand-in for the Bmob backend SDK: users in the local in-memory store; nobody is signed in until login() is called.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.bmob.v3.listener.SaveListener;

public class BmobUser extends BmobObject {
    public BmobUser() {
    }

    public static boolean isLogin() {
        return LocalStore.currentUser() != null;
    }

    /** The signed-in user if it is a c; otherwise null. */
    public static <T> T getCurrentUser(Class<T> c) {
        Object u = LocalStore.currentUser();
        return c.isInstance(u) ? c.cast(u) : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> void fetchUserInfo(FetchUserInfoListener<T> l) {
        Object u = LocalStore.currentUser();
        Class<?> c = LocalStore.typeArgument(l);
        if (u == null) {
            l.done(null, new BmobException(9024, "no user signed in"));
        } else if (c != null && !c.isInstance(u)) {
            l.done(null, new BmobException(9015, "signed-in user is not a " + c.getName()));
        } else {
            l.done((T) u, null);
        }
    }

    /** Stores this user (insert when new) and signs it in. */
    @SuppressWarnings("unchecked")
    public <T> void login(SaveListener<T> l) {
        LocalStore.login(this);
        if (l != null) {
            l.done((T) this, null);
        }
    }

    public static void logOut() {
        LocalStore.logOut();
    }
}
