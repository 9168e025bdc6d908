/*
 * Gathers device details into a static DeviceData and records the screen size, for other code to
 * read through static fields and getDeviceData. init must run first, because getDeviceData
 * dereferences deviceData, which stays null until initDivice. The device id is read from
 * system.txt under the Cocos2dx writable path. When it is missing, the id is built from the IMEI,
 * or from a random value when the IMEI is unusable, then MD5-hashed and written back so later
 * launches reuse it. Manifest meta-data lookups come in a throwing form and a defaulting form.
 */
package data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

import utils.MD5Util;

public class PublicDataControl {
	public static DeviceData deviceData = null;
	/**
	 * Not set in this class; getBatteryLevel returns whatever other code stored, which is 0 until
	 * then.
	 */
	public static float batteryLevel;
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT= 0;

	public static String getDeviceData() {
		// Only six fields go into the JSON; brand, sdk, os and release are left out.
		// JSONObject.put with a null value drops the key, so a missing version yields no "version"
		// entry. After init, pfid and game_type come out as 1.
		JSONObject obj = new JSONObject();
		try {
			obj.put("deviceid", deviceData.deviceId);// 设备id
				obj.put("model", deviceData.model);// 机型
				obj.put("pfid", deviceData.pfid);// 平台
				obj.put("version", deviceData.version);// 版本号
				obj.put("game_type", deviceData.game_type); // 游戏类型
				obj.put("channel", deviceData.channel);//渠道类型
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * 初始化设备信息
	 */
	public static void init(Context activity) {
		// Calling init again replaces deviceData with a fresh object and rereads the screen size.
		initDivice(activity);
		initScreenSize(activity);
	}
	
	private static void initDivice(Context activity) {
			deviceData = new DeviceData();
			PackageManager manager;
			PackageInfo info = null;
			try {
				manager = activity.getPackageManager();
				// If the package lookup fails, version stays null.
				info = manager.getPackageInfo(activity.getPackageName(), 0);
				deviceData.version = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			deviceData.model = Build.MODEL;
			deviceData.brand = Build.BRAND;
			deviceData.sdk = Build.VERSION.SDK;
			deviceData.os = "android-" + Build.VERSION.RELEASE;
			// A missing file or an empty first line gives an empty or null value here, and either
			// one leads to generating a new id.
			String did = PublicDataControl.readDeviceID(activity);
			if (TextUtils.isEmpty(did)) { // 没有设备id
				String code = "";
				try {
					// Reading the IMEI may throw, for example without permission. The exception is
					// swallowed and code stays empty, which sends it to the random fallback.
					TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
					code = telephonyManager.getDeviceId();
				} catch (Exception e) {
					// 读取IMEI失败时下面改用随机值
				}
				// IMEI 获取有问题时，特殊处理
				if (TextUtils.isEmpty(code) || " ".equals(code) || code.equals("000000000000000") || code.equals("0000000000000000")) {
					// The fallback is a double product followed by the model string; for example,
					// 0.5 times 1000 with model "X" gives "500.0X". It differs on each run, so
					// only the write-back below keeps the id stable.
					code = Math.random() * System.currentTimeMillis() + deviceData.model;
				}
				deviceData.deviceId = MD5Util.MD5(code).toLowerCase();
			} else { // 有设备id
				deviceData.deviceId = did;
			}
			// Runs on both paths, so an id read from the file is rewritten with the same value.
			PublicDataControl.writeDeviceID(activity, deviceData.deviceId);

			deviceData.release = Build.VERSION.RELEASE;

			// These overwrite the DeviceData field defaults, such as pfid 503, with 1.
			deviceData.pfid = 1;
			deviceData.game_type = 1;
	}
	
	public static void writeDeviceID(Context activity, String deviceID) {
		// The old file is deleted, recreated and then written. Failures are only printed, so the
		// id may not persist.
		File file = new File(Cocos2dxHelper.getCocos2dxWritablePath() + "/system.txt");
		if (file.exists()) {
			file.delete();
		}
		File tempFile = new File(file.getParent());
		try {
			if (!tempFile.exists())
				tempFile.mkdirs();
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			// getBytes uses the platform default charset; readDeviceID decodes with the same
			// default.
			fos.write(deviceID.getBytes()); // 输出流输出字节
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static String readDeviceID(Context activity) {
		File file = new File(Cocos2dxHelper.getCocos2dxWritablePath() + "/system.txt");
		String text = "";
		if (file.exists()) {
			FileInputStream fis;
			try {
				fis = new FileInputStream(file);
				BufferedReader read = new BufferedReader(new InputStreamReader(fis));
				// Only the first line is read. For an empty file readLine returns null, which
				// callers treat as empty through TextUtils.isEmpty.
				text = read.readLine();
				read.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				text = "";
			} catch (IOException e) {
				e.printStackTrace();
				text = "";
			}
		}
		return text;
	}

	public static String getMetaDataValue(final Context context, final String metaName, final String defaultValue) {
		String value = null;
		try {
			// The two-argument form throws when the key is absent; catching that exception turns
			// it into the default.
			value = getMetaDataValue(context, metaName);
		} catch (RuntimeException e) {
			// the name is absent: the default is given
		}
		if (value != null) {
			return value;
		} else {
			return defaultValue;
		}
	}

	public static String getMetaDataValue(final Context context, final String metaName) {

		Object value = null;
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				// Bundle.get returns the raw object, so numeric or boolean values come back
				// through toString; an integer 5 becomes "5".
				value = applicationInfo.metaData.get(metaName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Thrown both for an absent key and when the package lookup failed.
		if (null == value) {
			throw new RuntimeException("The name '" + metaName + "' is not defined in the manifest file's meta data.");
		}

		return value.toString();
	}

	public static float getBatteryLevel() {
		return batteryLevel;
	}
	
	public static void initScreenSize(Context activity){
		// Sizes in pixels, as the display metrics report them at call time.
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();      
		SCREEN_WIDTH = dm.widthPixels; 
		SCREEN_HEIGHT = dm.heightPixels;  
	}
}
