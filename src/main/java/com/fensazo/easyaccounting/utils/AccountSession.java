package com.fensazo.easyaccounting.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fensazo.easyaccounting.app.MyApplication;

/**
 * The signed-in user, the current book and the user's switches, kept in the app's own preferences
 * so a restart keeps them.
 */
public class AccountSession {
    /**
     * Renaming this file or any key below loses what earlier runs stored.
     */
    private static final String PREFS_NAME = "account_session";

    private static final String USER_ID = "user_id";
    private static final String USER_KEY = "user_key";
    private static final String HEAD_IMG = "head_img";
    private static final String NAME = "name";
    private static final String NICKNAME = "nickname";
    private static final String LOGIN_TYPE = "login_type";
    private static final String OPEN_ID = "open_id";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String UNION_ID = "union_id";
    private static final String LOCK_TYPE = "lock_type";
    private static final String CURRENT_BOOK_ID = "current_book_id";
    private static final String CURRENT_BOOK_TYPE = "current_book_type";
    private static final String BOOK_INITIALIZED = "book_initialized";
    private static final String SOUND_ON = "sound_on";
    private static final String SYNC_PROMPT_FLAG = "sync_prompt_flag";
    private static final String LAST_SYNC_TIME = "last_sync_time";

    private static AccountSession instance;

    /**
     * Synchronized so two threads never create two instances. The object holds no state of its
     * own; everything lives in the preferences.
     */
    public static synchronized AccountSession getInstance() {
        if (instance == null) {
            instance = new AccountSession();
        }
        return instance;
    }

    /**
     * Looked up on every call, so the preferences always belong to the running application.
     */
    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing text key reads as an empty string, never null.
     */
    private String getString(String key) {
        return prefs().getString(key, "");
    }

    private void putString(String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }

    private void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public int getUserId() {
        // 0 when no user is stored.
        return prefs().getInt(USER_ID, 0);
    }

    public void setUserId(int userId) {
        putInt(USER_ID, userId);
    }

    public String getUserKey() {
        return getString(USER_KEY);
    }

    /**
     * Stores the value that getUserKey returns.
     */
    public void setUkey(String ukey) {
        putString(USER_KEY, ukey);
    }

    public String getHeadImageUrl() {
        return getString(HEAD_IMG);
    }

    public void setHeadImg(String headImg) {
        putString(HEAD_IMG, headImg);
    }

    public String getName() {
        return getString(NAME);
    }

    public void setName(String name) {
        putString(NAME, name);
    }

    public String getNickname() {
        return getString(NICKNAME);
    }

    public void setNickname(String nickname) {
        putString(NICKNAME, nickname);
    }

    /**
     * 0 not signed in, 1 signed in with the stored id and key, 2 signed in through WeChat.
     */
    public int getLoginType() {
        return prefs().getInt(LOGIN_TYPE, 0);
    }

    public void setLoginType(int loginType) {
        putInt(LOGIN_TYPE, loginType);
    }

    public String getOpenId() {
        return getString(OPEN_ID);
    }

    public void setOpenId(String openId) {
        putString(OPEN_ID, openId);
    }

    public String getAccessToken() {
        return getString(ACCESS_TOKEN);
    }

    public void setAccessToken(String accessToken) {
        putString(ACCESS_TOKEN, accessToken);
    }

    public String getUnionId() {
        return getString(UNION_ID);
    }

    public void setUnionId(String unionId) {
        putString(UNION_ID, unionId);
    }

    /**
     * The app lock: 0 none, 1 fingerprint, 2 gesture, 3 numeric password.
     */
    public int getLockType() {
        return prefs().getInt(LOCK_TYPE, 0);
    }

    /**
     * The current book's id (its server timestamp) as text; "" when none is chosen.
     */
    public String getCurrentBookId() {
        return getString(CURRENT_BOOK_ID);
    }

    public void setCurrentBookId(String bookId) {
        putString(CURRENT_BOOK_ID, bookId);
    }

    public void setCurrentBookType(int bookType) {
        putInt(CURRENT_BOOK_TYPE, bookType);
    }

    public void setBookInitialized(boolean initialized) {
        prefs().edit().putBoolean(BOOK_INITIALIZED, initialized).apply();
    }

    /**
     * The click-sound switch; on until the user turns it off.
     */
    public boolean isSoundOn() {
        return prefs().getBoolean(SOUND_ON, true);
    }

    public void setSoundOn(boolean soundOn) {
        prefs().edit().putBoolean(SOUND_ON, soundOn).apply();
    }

    /**
     * Not 0 when a finished sync should be announced with a toast.
     */
    public int getSyncPromptFlag() {
        return prefs().getInt(SYNC_PROMPT_FLAG, 0);
    }

    /**
     * The date of the last bill fetched from the server; bills are fetched from it on. "" fetches all.
     */
    public String getLastSyncTime() {
        return getString(LAST_SYNC_TIME);
    }

    /**
     * clearLogin leaves this value, so it outlives a sign-out.
     */
    public void setLastSyncTime(String lastSyncTime) {
        putString(LAST_SYNC_TIME, lastSyncTime);
    }

    /**
     * Signs out: forgets the user and the WeChat identity, login type back to 0.
     */
    public void clearLogin() {
        // One editor and one apply, so all these keys change together. LOGIN_TYPE is written as 0
        // rather than removed; a read gives 0 either way. The current book, lock type, sound
        // switch and sync values are not touched and survive the sign-out.
        prefs().edit()
                .remove(USER_ID)
                .remove(USER_KEY)
                .remove(HEAD_IMG)
                .remove(NAME)
                .remove(NICKNAME)
                .remove(OPEN_ID)
                .remove(ACCESS_TOKEN)
                .remove(UNION_ID)
                .putInt(LOGIN_TYPE, 0)
                .apply();
    }
}
