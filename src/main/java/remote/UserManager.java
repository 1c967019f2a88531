package remote;

import cn.bmob.v3.BmobUser;

import com.mivarex.dynamicisland.model.MyUser;

/**
 * The signed-in user, never null: with nobody signed in it is a new empty MyUser (no openid,
 * not VIP).
 */
public class UserManager {

    public static MyUser getCurrentUser() {
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        return user != null ? user : new MyUser();
    }

    public static MyUser currentUser() {
        return getCurrentUser();
    }
}
