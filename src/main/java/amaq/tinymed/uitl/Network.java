/*
 * Returns true only when an active network reports itself connected; otherwise, including when no
 * ConnectivityManager is available, it shows a short toast and returns false so callers can skip
 * their request.
 */
package amaq.tinymed.uitl;

import amaq.tinymed.common.utils.ToastUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {
    //有网络返回 true, 否则提示用户
    public static boolean HttpTest(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        ToastUtils.showShort("网络连接不可用，请检查网络");
        return false;
    }
}
