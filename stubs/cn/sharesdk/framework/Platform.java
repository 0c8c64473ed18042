// Stand-in for ShareSDK (a social sign-in service): every sign-in succeeds with this platform's one account
// (id "<prefix>_10001"), reported to the listener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String prefix;
    private final String nickname;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean pending;

    protected Platform(String prefix, String nickname) {
        this.prefix = prefix;
        this.nickname = nickname;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.userId != null;
    }

    public void removeAccount() {
        removeAccount(true);
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.userName = null;
        db.userIcon = null;
    }

    public void authorize() {
        signIn();
    }

    /** Same sign-in as authorize(): one call or both in a row give a single onComplete with the account. */
    public void showUser(String account) {
        signIn();
    }

    private void signIn() {
        if (pending) {
            return;
        }
        pending = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                pending = false;
                db.userId = prefix + "_10001";
                db.userName = nickname;
                db.userIcon = System.getProperty("tinymed.server", "http://localhost:8080") + "/img/" + db.userId + ".png";
                HashMap<String, Object> res = new HashMap<>();
                res.put("id", db.userId);
                res.put("nickname", db.userName);
                res.put("icon", db.userIcon);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }
}
