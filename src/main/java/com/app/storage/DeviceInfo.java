package com.app.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * This class contains method that holds information about device.
 * 
 */
public class DeviceInfo {

	/**
	 * @param value
	 *            value to be converted to Base64 format
	 * @return the String in Base64 format
	 */
	public static String base64Encode(String value) {
		// Base64.DEFAULT wraps long output and ends with a newline. The bytes use
		// the platform default charset.
		return Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
	}

	/**
	 * @param value
	 *            String in Base64 format to be decoded
	 * @return single decoded String
	 */
	public static String base64Decode(String value) {
		// Decodes into the platform default charset. Malformed input throws
		// IllegalArgumentException.
		return new String(Base64.decode(value, Base64.DEFAULT));
	}

	/**
	 * Returns md5 hash code of specified string
	 * 
	 * @param input
	 * @return
	 */
	public static String md5Hash(final String input)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {

		// The result is 32 lowercase hex characters.
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(input.getBytes("UTF-8"));
		return toHex(md.digest());

	}

	/**
	 * Returns bytes to its equivalent hexadecimal string.
	 * 
	 * @param bytes
	 * @return hexadecimal string
	 */
	private static String toHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Writes the high nibble, then the low one. Masking with 0x0F undoes sign extension:
			// byte 0xF0 (-16) gives "f0", and 0x3C gives "3c".
			for (int j = 0, two_halfs = ((bytes[i] >>> 4) & 0x0F); j++ < 2; two_halfs = bytes[i] & 0x0F) {
				sb.append((0 <= two_halfs) && (two_halfs <= 9) ? (char) ('0' + two_halfs)
						: (char) ('a' + (two_halfs - 10)));
			}
		}
		return sb.toString();
	}


	/**
	 * Null values leave their key out, since org.json removes a key put with null. Keys are sent
	 * exactly as spelled.
	 */
	public static String buildProfileJson(String Name, String Age, String Sex,
			String Location, String MaritalStatus, String Birthday,
			String FacebookId, String TwitterHandle, String EducationInfo,
			String Nationality, String EmploymentStatus, String ContentType,
			String[] publisherValues) {

		JSONObject jObj = new JSONObject();

		try {
			jObj.put("Name", Name);
			jObj.put("Sex", Sex);
			jObj.put("Location", Location);
			jObj.put("Age", Age);
			jObj.put("Martial Status", MaritalStatus);
			jObj.put("Birthday", Birthday);
			jObj.put("Facebook ID", FacebookId);
			jObj.put("Twitter Handle", TwitterHandle);
			jObj.put("Education Information", EducationInfo);
			jObj.put("Nationality", Nationality);
			jObj.put("Employment Status", EmploymentStatus);
			jObj.put("Content type", ContentType);

			// Extra values go under keys "pub0", "pub1" and so on, in array order.
			if (publisherValues != null) {
				for (int i = 0; i < publisherValues.length; i++) {
					jObj.put("pub" + i, publisherValues[i]);
				}
			}

		} catch (Exception e) {
			// On failure, the JSON built so far is still returned.
			Logger.logException(e);
		}

		return jObj.toString();
	}

	/**
	 * Returns the android id of the device
	 * 
	 * @param context
	 * @return
	 */
	public static String getAndroidId(Context context) {
		String android_Id = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Normalised so callers never get null.
		if (android_Id == null) {
			android_Id = "";
		}

		return android_Id;
	}

	/**
	 * Returns the device id of the device
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String DeviceId = "";
		try {
			DeviceId = tm.getDeviceId();
		} catch (SecurityException e) {
			// API 29 and later refuse the device id to apps; callers then use the android id
			Logger.logException(e);
		}
		return DeviceId;
	}

	/**
	 * Returns the name of the device to be used in parameter "posName"
	 * 
	 * @return
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the maker when the model already starts with it. Maker "HTC" with model
		// "HTC One" gives "HTC One"; maker "samsung" with model "SM-G900" gives "Samsung SM-G900".
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Upper-cases only the first character. Null or empty input gives "".
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Returns the MAC address of the device
	 * 
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		String macAddress="";
		// Without ACCESS_WIFI_STATE the result is "".
		if(hasPermission(context,
				android.Manifest.permission.ACCESS_WIFI_STATE)){
		  WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		  WifiInfo wInfo = wifiManager.getConnectionInfo();
		  macAddress =wInfo.getMacAddress();

		  if (macAddress == null) {
			  macAddress = "";
		  }
		}
		  
		return macAddress;
	}

	public static boolean hasPermission(Context context, String permission) {
		PackageManager pm = context.getPackageManager();
		if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	public static String getOsVersion(Context context) {
		// Concatenation turns a null release string into "null" rather than throwing.
		return "" + Build.VERSION.RELEASE;
	}

	/**
	 * Returns version of the application that is being called
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersion(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Logger.logException(e);
		}

		return version;
	}

	/**
	 * Returns the name of the application package that is being called
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppPackageName(Context context) {
		String PackageName = context.getPackageName();
		if (PackageName == null) {
			PackageName = "";
		}
		return PackageName;
	}

	/**
	 * Returns Network operator of the device
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetworkOperator(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String NetworkOperator = telManager.getNetworkOperatorName();

		if (NetworkOperator == null)
			NetworkOperator = "";

		return NetworkOperator;
	}
	
	/**
	 * Return the api version of the sdk
	 * @return
	 */
	public static String getApiVersion(){
		// Fixed value, independent of the device.
		return "1";		
	}
	
	/**
	 * Return the language of the system
	 * @return
	 */
	public static String getLanguage(){
		// Fixed value; the system locale is not read.
		return "en";		
	}

	/**
	 * Returns the Network Type of the device
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {
		// Stays "" if anything fails, including when there is no active network.
		String Available_NW_Type = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int Current_NW_Type = tm.getNetworkType();

			ConnectivityManager _connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo _networkInfo = _connectivityManager
					.getActiveNetworkInfo();

			// Wifi takes precedence over the telephony network type, which may still report a
			// cellular type.
			if (_networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				Available_NW_Type = "Wifi";
			else
				switch (Current_NW_Type) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					Available_NW_Type = "2G";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					Available_NW_Type = "3G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					Available_NW_Type = "4G";
					break;
				// Types not listed here, including newer ones, report "Unknown".
				default:
					Available_NW_Type = "Unknown";
					break;
				}
		} catch (Exception e) {
			Logger.logException(e);
		}

		return Available_NW_Type;
	}

	/**
	 * Determine whether network is enable in the device or not
	 * 
	 * @param _context
	 * @return
	 */
	public static boolean isOnline(Context _context) {
		// Checks in this order: wifi connected, then mobile data connected or connecting, then
		// WiMAX. Any exception gives false.
		try {
			ConnectivityManager cm = (ConnectivityManager) _context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
					&& cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
							.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}

			TelephonyManager telManager = (TelephonyManager) _context
					.getSystemService(Context.TELEPHONY_SERVICE);

			if (telManager.getDataState() == TelephonyManager.DATA_CONNECTED
					|| telManager.getDataState() == TelephonyManager.DATA_CONNECTING) {
				return true;
			}

			// TYPE_WIMAX exists only from API 8, hence the SDK check before querying it.
			if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO
					&& cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX) != null
					&& cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX)
							.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return false;
	}

	/**
	 * Detect Device Screen Height
	 * 
	 * @param _context
	 * @return
	 */
	public static String getScreenHeight(Context _context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		return (metrics.heightPixels + "");
	}

	/**
	 * Detect Device Screen Width
	 * 
	 * @param _context
	 * @return
	 */
	public static String getScreenWidth(Context _context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		return (metrics.widthPixels + "");
	}

	/**
	 * Returns current device ydpi
	 * 
	 * @param _context
	 * @return
	 */
	public static String getYdpi(Context _context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);

		return (metrics.ydpi + "");
	}

	/**
	 * Returns the density bucket name of the device screen, or an empty
	 * string for other densities
	 *
	 * @param _context
	 * @return
	 */
	public static String getDensityName(Context _context) {
		String density = "";
		// Densities other than these four, such as XXHIGH, give "".
		switch (_context.getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:

			density = "MDPI";
			break;

		case DisplayMetrics.DENSITY_LOW:

			density = "LDPI";
			break;

		case DisplayMetrics.DENSITY_HIGH:

			density = "HDPI";
			break;

		case DisplayMetrics.DENSITY_XHIGH:

			density = "XHDPI";
			break;

		default:
			break;
		}

		return density;
	}

	/**
	 * Returns current device xdpi
	 * 
	 * @param _context
	 * @return
	 */
	public static String getXdpi(Context _context) {
		WindowManager wm = (WindowManager) (_context
				.getSystemService(Context.WINDOW_SERVICE));

		DisplayMetrics metrics = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(metrics);

		return metrics.xdpi + "";
	}

	/**
	 * Detect Device Screen Type
	 * 
	 * @param _context
	 * @return
	 */
	public static String getScreenType(Context _context) {
		// Masking keeps only the size bits of screenLayout.
		int screenSize = _context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		// large and bigger screens count as tablets
		return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "Tablet"
				: "Phone";
	}

	public static long getTimestamp() {
		return System.currentTimeMillis();
	}

	/**
	 * Returns true only if the package manager knows the name.
	 */
	public static boolean isPackageInstalled(Context context,
			String packagename) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
}
