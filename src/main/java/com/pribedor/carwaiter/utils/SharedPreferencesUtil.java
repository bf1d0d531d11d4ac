/*
 * Keeps login state, feature flags and user credentials and profile as key-value pairs in one
 * private SharedPreferences file named SP_QUALITY_APP. Four generic helpers read and write
 * booleans and strings. Each typed setter/getter pair calls one of them with a fixed key. Reads
 * fall back to false or "" when a key is absent, and writes commit synchronously. The user profile
 * is stored as a JSON string and parsed with Gson on read. clear wipes every key in the file at
 * once.
 */
package com.pribedor.carwaiter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pribedor.carwaiter.bean.response.GetUserInfoByTokenResponseBean;

public class SharedPreferencesUtil {
	//公用
	//app
	public static final String SP_QUALITY_APP = "com.pribedor.carwaiter";
	/**
	 * All keys share one file, so each must be distinct. Each key should also always be used with
	 * one type, because reading a stored String with getBoolean (or the reverse) throws
	 * ClassCastException.
	 */
	private static String IS_LOGIN = "login_flag";
	private static String USER_TOKEN = "user_token";
	private static String USER_ID = "user_id";
	private static String USER_INFO = "user_info";
	private static String USER_WALLET_PASSWORD = "user_wallet_password";

	private static String USER_ACCOUNT="user_account";
	private static String USER_PASSWORD="user_password";
	private static String USER_PRIVACY="user_privacy";
	private static String CAR_MARKET = "car_market";

	public static Boolean checkSharedPreferences(Context context, String sp, boolean flag) {
		// Every helper opens the same named file, so a value written by any setter is visible to
		// every getter.
		SharedPreferences preference = context.getApplicationContext().getSharedPreferences(SP_QUALITY_APP, Context.MODE_PRIVATE);
		return preference.getBoolean(sp, flag);
	}
	public static void saveSharedPreferences(Context context, String sp, boolean flag) {
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(SP_QUALITY_APP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(sp, flag);
		// commit writes to disk on the calling thread before returning. Its boolean success result
		// is ignored here.
		editor.commit();
	}

	public static String checkSharedPreferences(Context context, String sp) {
		SharedPreferences preference = context.getApplicationContext().getSharedPreferences(SP_QUALITY_APP, Context.MODE_PRIVATE);
		// An absent key returns "", so callers cannot tell "never set" from "set to empty".
		return preference.getString(sp, "");
	}
	public static void saveSharedPreferences(Context context, String sp, String flag) {
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(SP_QUALITY_APP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(sp, flag);
		editor.commit();
	}

	/**
	 * 清除SharedPreferences
	 *
	 */
	public static void clear(Context context) {
		// This uses the given context rather than the application context, but the file name is
		// the same, so it clears the same data.
		SharedPreferences preferences = context.getSharedPreferences(SP_QUALITY_APP, Context.MODE_PRIVATE);
		// Clearing removes login state, token, id, credentials, profile and all flags together.
		SharedPreferences.Editor editor = preferences.edit();
		// 清空数据
		editor.clear();
		// 提交修改
		editor.commit();
	}

	//登录信息
	public static void setLoginState(Context context, boolean isLogin) {
		saveSharedPreferences(context,IS_LOGIN,isLogin);
	}
	public static boolean checkLogin(Context context) {
		// With the false default, a fresh install or a cleared file reads as logged out.
		return checkSharedPreferences(context, IS_LOGIN, false);
	}

	//车市
	public static void setCarMarketState(Context context,boolean isState) {
		saveSharedPreferences(context,CAR_MARKET,isState);
	}
	public static boolean checkCarMarketState(Context context) {
		return checkSharedPreferences(context, CAR_MARKET, false);
	}

	//隐私
	public static void setPrivacyState(Context context,boolean isState) {
		saveSharedPreferences(context,USER_PRIVACY,isState);
	}
	public static boolean checkPrivacyState(Context context) {
		return checkSharedPreferences(context, USER_PRIVACY, false);
	}

	//用户名
	public static void setUserAccount(Context context,String account) {
		saveSharedPreferences(context,USER_ACCOUNT,account);
	}
	public static String getUserAccount(Context context){
		return checkSharedPreferences(context,USER_ACCOUNT);
	}
	//密码
	public static void setUserPassword(Context context, String password){
		// The password is stored exactly as given, with no transformation in this method.
		saveSharedPreferences(context,USER_PASSWORD,password);
	}
	public static String getUserPassword(Context context){
		return checkSharedPreferences(context,USER_PASSWORD);
	}

	/**
	 * Expects a JSON string matching GetUserInfoByTokenResponseBean. Nothing is validated on
	 * write, so bad JSON only fails later in getUserInfo.
	 */
	public static void setUserInfo(Context context, String userInfo){
		saveSharedPreferences(context, USER_INFO, userInfo);
	}
	public static GetUserInfoByTokenResponseBean getUserInfo(Context context){
		String userInfo = checkSharedPreferences(context, USER_INFO);
		// Writes the full stored profile JSON to the log at error level on every call.
		Log.e("userInfo","userInfo:   "+userInfo);
		// Returns null when nothing is stored, so callers must handle null. Malformed JSON makes
		// Gson throw JsonSyntaxException.
		return  TextUtils.isEmpty(userInfo)?null:new Gson().fromJson(userInfo,GetUserInfoByTokenResponseBean.class);
	}

	public static void setUserToken(Context context, String token){
		saveSharedPreferences(context,USER_TOKEN,token);
	}
	public static String getUserToken(Context context){
		return checkSharedPreferences(context, USER_TOKEN);
	}

	public static void setUserID(Context context, String userId){
		saveSharedPreferences(context,USER_ID,userId);
	}
	public static String getUserID(Context context){
		return checkSharedPreferences(context, USER_ID);
	}

	public static void setUserWalletPassword(Context context, String password){
		saveSharedPreferences(context,USER_WALLET_PASSWORD,password);
	}
	public static String getUserWalletPassword(Context context){
		return checkSharedPreferences(context,USER_WALLET_PASSWORD);
	}

}
