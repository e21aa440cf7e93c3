/*
 * Keeps the user's session values (user info, account, password, IP, address, token, menu and team
 * id) in fields, loaded from a private preferences file when the object is built. Setters change
 * only these fields, and saveSharedPreferences writes them back. So the order is: construct with a
 * Context, read or set fields, then save. The password is loaded like the other values but is
 * never written back.
 */
package com.briverex.management.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.briverex.management.bean.UserInfo;
import com.briverex.management.utils.ParcelableUtil;

public class UserSharedPreferencesUtils {
    /**
     * Name of the preferences file. Every instance opens the same file but keeps its own copy of
     * the fields, so the last instance to save overwrites the values saved by the others.
     */
    private static final String USER_PARAMERS = "UserParams";
    /**
     * The keys must match between loadSharedPreferences and saveSharedPreferences. Renaming one
     * leaves the value stored under the old key unread.
     */
    private final String KEY_USER = "user";
    private final String KEY_ACCOUNT = "account";
    private final String KEY_PWD = "pwd";
    private final String KEY_IP = "ip";
    private final String KEY_ADDRESSID = "addressId";
    private final String KEY_ADDRESSNAME = "addressName";
    private final String KEY_TOKEN = "token";
    private final String KEY_MENU = "menu";
    private final String KEY_TEAMID = "team_id";


    /**
     * Stored as a string built by ParcelableUtil.object2String and rebuilt with UserInfo.CREATOR.
     */
    private UserInfo userInfo;

    private String account;
    private String pwd;
    /**
     * Starts as "", but loading always replaces it, with "" when the key is absent.
     */
    private String ip = "";
    private String token;
    private String menu,team_id;
    private String addressId;
    private String addressName;


    private SharedPreferences sharedPreferences;

    private UserSharedPreferencesUtils() {
    }

    /**
     * The only constructor callable from outside, so every instance has its preferences opened and
     * loaded before any getter is used.
     */
    public UserSharedPreferencesUtils(Context context) {
        init(context);
    }

    private void init(Context context) {
        sharedPreferences = context.getSharedPreferences(USER_PARAMERS, Context.MODE_PRIVATE);
        loadSharedPreferences();
    }

    /**
     * A missing key loads as "", not null. After a save, though, a field that was set to null is
     * stored as null and reads back as "".
     */
    private void loadSharedPreferences() {
        // Decodes the string with the same ParcelableUtil pair used in saveSharedPreferences. A
        // change to either side must be made to both.
        setUserInfo(ParcelableUtil.string2Object(sharedPreferences.getString(KEY_USER, ""), UserInfo.CREATOR));
        setAccount(sharedPreferences.getString(KEY_ACCOUNT, ""));
        // Reads the password only if the key still exists. saveSharedPreferences removes it, so
        // after any save this loads "".
        setPwd(sharedPreferences.getString(KEY_PWD, ""));
        setIp(sharedPreferences.getString(KEY_IP, ""));
        setAddressId(sharedPreferences.getString(KEY_ADDRESSID, ""));
        setAddressName(sharedPreferences.getString(KEY_ADDRESSNAME, ""));
        setToken(sharedPreferences.getString(KEY_TOKEN, ""));
        setMenu(sharedPreferences.getString(KEY_MENU,""));
        setTeam_id(sharedPreferences.getString(KEY_TEAMID,""));
    }

    /**
     * Writes every field but the password in one batch, including null ones, and commit blocks
     * until the values reach disk. Call it after changing fields with setters, because setters
     * change only memory.
     */
    public void saveSharedPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USER, ParcelableUtil.object2String(getUserInfo()));
        editor.putString(KEY_ACCOUNT, getAccount());
        // The password stays in memory only; any copy an earlier version stored is removed.
        editor.remove(KEY_PWD);
        editor.putString(KEY_IP, getIp());
        editor.putString(KEY_TOKEN, getToken());
        editor.putString(KEY_ADDRESSID, getAddressId());
        editor.putString(KEY_ADDRESSNAME, getAddressName());
        editor.putString(KEY_MENU,getMenu());
        editor.putString(KEY_TEAMID,getTeam_id());
        editor.commit();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }
}
