/*
 * Gathers device facts for the rest of the program: a SIM operator bucket, the active network
 * class and its text label, a local timestamp string and the line-one phone number. getNetwork
 * builds on getCurrentNetType. Both take their context from Cocos2dxActivity.getContext(), while
 * getPhoneType and getPhoneNumber take it as an argument. No state is kept, so each call queries
 * the system services again.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;

public class InfoUtil {

	/**
	 * Returns SERVER_MOBILE, SERVER_UNICOM or SERVER_TELECOM by the prefix of the operator code.
	 * It returns 0 for an empty code, an unmatched prefix or any exception, which the empty catch
	 * swallows. For example, "46001" gives SERVER_UNICOM (1).
	 */
	public static int getPhoneType(Context context) {

		int phoneType = 0;
		try {
			TelephonyManager tep = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tep.getSimOperator();
			// getSimOperator gives the operator code rather than a full subscriber ID, and LogUtil
			// also appends this line to the log file when logging is on.
			LogUtil.i("INfoUtil", "IMSI-->" + imsi);

			if (TextUtils.isEmpty(imsi)) {
				return phoneType;
			}

			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				phoneType = SERVER_MOBILE;
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				phoneType = SERVER_UNICOM;
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				phoneType = SERVER_TELECOM;
			}

		} catch (Exception e) {
		}
		return phoneType;
	}

	public static final int NETWORK_2G = 2;

	public static final int NETWORK_3G = 3;

	public static final int NETWORK_4G = 4;

	public static final int NETWORK_WIFI = 1;
			
	/**
	 * Returns 0 when there is no active network, when the active network is neither Wi-Fi nor
	 * mobile, or when its mobile subtype is not listed below.
	 */
	public static int getCurrentNetType() {
		int nettype = 0;
		ConnectivityManager connectivity = (ConnectivityManager)Cocos2dxActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if(null == info){
			return nettype;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			nettype = NETWORK_WIFI;
		} else if(info.getType() == ConnectivityManager.TYPE_MOBILE){
			switch(info.getSubtype()){
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GSM:
				nettype = NETWORK_2G;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				nettype = NETWORK_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				nettype = NETWORK_4G;
				break;
			}
		}
		return nettype;
	}
	
	public static String getNetwork() {
		String[] stns = { "WIFI", "2G", "3G", "4G" };
		int nt = getCurrentNetType();
		// The bounds keep nt - 1 inside the four labels. NETWORK_3G (3) reads stns[2], which is
		// "3G", and 0 falls through to "OTHER".
		if ((nt > 0) && (nt < 5)) {
			return stns[nt - 1];
		}
		return "OTHER";
	}
	
	public static String getDate() {
		Calendar cd = Calendar.getInstance();
		String s1 = String.valueOf(cd.get(Calendar.YEAR));
		// Calendar months start at 0, hence the + 1. No field is zero-padded, so minute 7 prints
		// as "7" and the result has no fixed width.
		String s2 = String.valueOf(cd.get(Calendar.MONTH) + 1);
		String s3 = String.valueOf(cd.get(Calendar.DAY_OF_MONTH));
		String s4 = String.valueOf(cd.get(Calendar.HOUR_OF_DAY));
		String s5 = String.valueOf(cd.get(Calendar.MINUTE));
		return s1 + "-" + s2 + "-" + s3 + " " + s4 + ":" + s5;
	}

	public static final int SERVER_TELECOM = 3;
	public static final int SERVER_UNICOM = 1;
	public static final int SERVER_MOBILE = 2;
	public static final int SERVER_SIKAI = 4;
	public static final int SERVER_ALIPAY = 5;
	public static final int SERVER_UNIONPAY = 6;
	
	
	/**
	 * Unlike getPhoneType, this method has no catch, so a failure from the telephony service
	 * reaches the caller. The returned number may be null or empty.
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}
}
