/*
 * Compares the installed app version with the one saved in SharedPreferences and rewrites the
 * saved record when it changes. checkVersion reads the package versionName and joins it with the
 * date from getReleaseDate into fullVersion. It then chooses first install, unchanged or changed,
 * and a changed version with a mismatched stored customer code stops with an error string. It also
 * sets the AppLog level from runningMode. The constructor must run first, because checkVersion
 * needs the static appContext it stores, and getFullVersion returns its initial value until
 * checkVersion gets that far.
 */
package com.telrovel.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class VersionManager {

	private PackageInfo packageInfo;

	private SharedPreferences preferences;

	private static String PREF_NAME = "appVersion";
	
	private static String expectedCustomerCode = "";
	
	// prefix version name
	private static String versionPrefix = "V_";

	// post fix version name
	private static String versionSuffix = "";

	// 發佈日期 , 	(起始日期 , 結束日期)
	public static final int[] RELEASE_DATE = { 2015, 2, 8, 2015, 1, 28 };

	private final String versionKey = "version";
	private final String customerCodeKey = "customer_code";
	private final String releaseDateKey = "release_date";
	private final String runningModeKey = "running_mode";
	private final String installKey = "install";
	private final String releaseNumberKey = "app_release_number";
	private final String limitDateKey = "app_limit_date";
	
	private final String oldVersionKey = "old_version";
	private final String oldVersionNumKey = "old_version_num";
	
	public static String getFullVersion() {
		return fullVersion;
	}
	private static int runningMode = 0;
	private static boolean limitDateEnabled = false;

	private static String releaseVersionName = "";
	// 完整的版本名稱 前綴+名稱+發佈日期+後綴
	private static String fullVersion = "";
	
	private static int defaultReleaseNumber = 5;
	private static int releaseNumber = defaultReleaseNumber;
	
	public static boolean updateRequired = false;
	private static Context appContext = null;

	public VersionManager(Context context) {
		appContext = context;
		init();
		
	}
	
	private void init() {
		
	}

	/**
	 * Builds yyyyMMdd from RELEASE_DATE, treating index 1 as a zero-based month: {2015, 2, 8}
	 * gives "2015" + "03" + "08" = "20150308". Month index 8 becomes "09" and 9 becomes "10",
	 * which is why the test is < 9 rather than < 10.
	 */
	public String getReleaseDate() {
		String buf = String.valueOf(RELEASE_DATE[0]);

		if (RELEASE_DATE[1] < 9) {
			buf = buf + "0" + String.valueOf(RELEASE_DATE[1] + 1);

		} else {
			buf = buf + String.valueOf(RELEASE_DATE[1] + 1);
		}

		if (RELEASE_DATE[2] < 10) {
			buf = buf + "0" + String.valueOf(RELEASE_DATE[2]);
		} else {
			buf = buf + String.valueOf(RELEASE_DATE[2]);
		}

		return buf;
	}
	
	// 比對已儲存的版本資訊，版本變更時更新儲存的資料
	public String checkVersion() {
		
		if(appContext == null){
			AppLog.logConditional(true, "Version", "Failed to version init!!");
			return "Failed to version init!!";
		}
		
		// 取得本版相關資訊
		try {
			packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			
			// With versionName 1.2 and the date above, fullVersion becomes V_1.2.20150308 followed
			// by versionSuffix.
			releaseVersionName = packageInfo.versionName;

			if(TextUtils.isEmpty(releaseVersionName)){
				AppLog.logConditional(true, "Version", "Failed to read release version code!!");
				return "Failed to read release version code!!";
			}
			
			// 建立完整的版本資訊
			fullVersion = versionPrefix + releaseVersionName + "." + getReleaseDate() + versionSuffix;
			
			// 取得儲存的版本資訊
			preferences = appContext.getSharedPreferences(PREF_NAME, 0);
			
			// 比對完整版本資訊
			String oldVersion = preferences.getString(versionKey, "0");
			String customerCode = preferences.getString(customerCodeKey, "");
			// Read before it is reset to the default below, so old_version_num records the
			// previous release number.
			releaseNumber = preferences.getInt(releaseNumberKey, defaultReleaseNumber);
			
			boolean shouldFlash = false;
			// Fixed to compare, so a changed version takes the compare branch below; all three
			// branches set shouldFlash anyway.
			String installMode = "compare";
			
			if(TextUtils.isEmpty(oldVersion) || oldVersion.equals("0")){
				// case 1 -> 沒儲存的版本, 代表首次安裝，需安裝全部資料
				AppLog.info("Version", "init() : case 1 -> need install all files.");
				shouldFlash = true;
				
			} else if (oldVersion.equals(fullVersion)){
				// case 2 -> 版本一致，不需改變
				AppLog.info("Version", "init() : case 2 -> version is same , nothing to do.");

			} else {
				// 版本不同
				// 先確認客戶碼正確性
				if(customerCode != null && !customerCode.equals(expectedCustomerCode)){
					// case 0 -> 客戶碼錯誤，取消啟動App
					AppLog.logConditional(true, "Version", "init() : Failed to init : error customer code ");
					// Returns before any preference write, so the stored record stays as it was.
					return "Failed to initiative : error customer code";
				}
				
				// 確認安裝模式
				if(installMode.equals("always")){
					// case 3 -> 強制安裝
					AppLog.info("Version", "init() : case 3-> need to install all files.");
					shouldFlash = true;
				} else if (installMode.equals("compare")){
					// case 4 -> 比對安裝
					AppLog.info("Version", "init() : case 4-> need install all files.");
					shouldFlash = true;
				} else {
					AppLog.warn("Version", "init() : RELEASE_INSTALL_MODE = compare -> error");
					shouldFlash = true;
				}
			}// end -->> 版本不同
			
			AppLog.info("Version", "init() AppVer :" + fullVersion + " oldVer :" + oldVersion);
			
			// 設定除錯階層
			if (runningMode == 1) {
				AppLog.info("Version", "init() : RD mode");
				AppLog.setLevel(2);
			} else {
				// Level 5 drops debug, info and debugOnly errors, leaving warn, wtf and other
				// errors; level 2 above lets everything through. Logging earlier in this method
				// used whatever level was already set.
				AppLog.setLevel(5);
			}
			
			if(!shouldFlash){
			 
				return "return__version." + "nothing";
			}

			// Each value is committed separately, and commit writes synchronously on the calling
			// thread.
			preferences.edit().putString(versionKey, fullVersion).commit();
			preferences.edit().putString(customerCodeKey, expectedCustomerCode).commit();
			preferences.edit().putString(releaseDateKey, getReleaseDate()).commit();
			preferences.edit().putString(installKey, installMode).commit();
			preferences.edit().putInt(releaseNumberKey, defaultReleaseNumber).commit();
			preferences.edit().putBoolean(limitDateKey, limitDateEnabled).commit();
			
			if(runningMode != preferences.getInt(runningModeKey, 0)){
				preferences.edit().putInt(runningModeKey, runningMode).commit();
			}
			
			// oldVersion is the value read before these writes, so a first install stores "0"
			// here.
			preferences.edit().putString(oldVersionKey, oldVersion).commit();
			preferences.edit().putInt(oldVersionNumKey, releaseNumber).commit();
			
			return "return__version." + "change";
			
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.logConditionalWithThrowable(true, "Version", "Failed to get Package info !!", e);
			e.printStackTrace();
			
			return "Failed to get Package info !!";
		}
		
	}

}
