// Stand-in for the WeChat sign-in (not available here): not a rebuilt WeChat service.
package standin.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.gtdev5.geetolsdk.mylibrary.util.DeviceUtil;

import java.util.UUID;

/**
 * Signs in "with WeChat" by handing back an identity derived from the device id, so one device
 * is always the same WeChat user. A test may set the user the next sign-in returns.
 */
public class WechatSignIn {
    private static WechatUser nextUser;

    /** Makes the next signIn return this user (once). */
    public static void setNextUser(WechatUser user) {
        nextUser = user;
    }

    /** The signed-in user: the one set by setNextUser, else this device's user with a fresh token. */
    public static WechatUser signIn(Context context) {
        if (nextUser != null) {
            WechatUser user = nextUser;
            nextUser = null;
            return user;
        }
        String deviceId = deviceId(context);
        String token = UUID.randomUUID().toString().replace("-", "");
        String shortId = deviceId.length() > 6 ? deviceId.substring(deviceId.length() - 6) : deviceId;
        // Sex "1" and an empty head URL are fixed here; WeChat returns the user's own profile.
        return new WechatUser("wx-open-" + deviceId, token, "wx-union-" + deviceId, "微信用户" + shortId, "1", "");
    }

    /** The device id the SDK uses; a new one is made and bound when there is none yet. */
    private static String deviceId(Context context) {
        String id = DeviceUtil.getCachedDeviceId();
        if (TextUtils.isEmpty(id)) {
            id = DeviceUtil.getStoredDeviceId(context);
        }
        if (TextUtils.isEmpty(id)) {
            id = DeviceUtil.getDeviceId(context);
        }
        if (TextUtils.isEmpty(id)) {
            id = DeviceUtil.generateDeviceId();
            DeviceUtil.saveDeviceId(id);
            DeviceUtil.bindDeviceId(id, context);
        }
        return id;
    }
}
