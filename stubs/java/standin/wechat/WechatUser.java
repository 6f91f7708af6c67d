// Stand-in for the identity a WeChat sign-in hands back (see WechatSignIn).
package standin.wechat;

/** A WeChat user as a sign-in returns it. */
public class WechatUser {
    /**
     * Holds the six strings a sign-in hands back; each is set once by the constructor.
     */
    private final String openId;
    private final String accessToken;
    private final String unionId;
    private final String nickname;
    private final String sex;
    private final String headUrl;

    public WechatUser(String openId, String accessToken, String unionId, String nickname, String sex, String headUrl) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.unionId = unionId;
        this.nickname = nickname;
        this.sex = sex;
        this.headUrl = headUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
