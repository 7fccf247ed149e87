/*
 * Collects app-wide helpers behind a lazily created singleton: logging, screen and bar sizes,
 * platform-level checks, text checks, phone-number parsing with libphonenumber, call-rate and
 * currency arithmetic, contacts-provider reads and writes, dialog and toast building, and an HTTP
 * client with a bundled trust store. Device contacts flow from a Phone cursor through
 * loadDeviceContacts, which calls validateAndFormatNumber for each row and then attaches a call
 * rate from the cached flat rate or from a background CallRateLoader. The rate and currency
 * methods read values kept in Prefs: the flat rate, the stored native rate and the defaults JSON.
 * saveFlatRate, saveNativeCallRate and the stored defaults must therefore exist before those
 * readers return meaningful numbers. The static appContext is shared by every caller; the first
 * getInstance call sets it and createApiService replaces it.
 */
package com.fk.util;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fk.R;
import com.fk.contacts.data.ContactCursors;
import com.fk.contacts.model.ContactEntry;
import com.fk.data.models.FkDefaults;
import com.fk.data.models.FkUser;
import com.fk.db.data.provider.FkContent;
import com.fk.db.data.provider.FkContent.FkBuyCreditsOfferLists;
import com.fk.db.data.provider.FkContent.FkContacts;
import com.fk.db.data.provider.FkContent.FkLiveCallRates;
import com.fk.db.data.provider.FkContent.FkTopAddressBookCountries;
import com.fk.db.data.provider.FkProvider;
import com.fk.db.rates.RateStats;
import com.fk.db.rates.TopCountryRow;
import com.fk.rest.request.model.ApiCallRequest;
import com.fk.rest.response.model.HandleNonNativeCallRates;
import com.fk.rest.response.model.HandleSignin;
import com.fk.rest.response.model.HandleVerification;
import com.fk.rest.service.RestServiceProvider;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.squareup.okhttp.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class FkUtils {

    /**
     * Process-wide flags for other classes to set and read; no method in this class reads or
     * changes them.
     */
    public static boolean contactsSyncEnabled = false;
    public static boolean callRateLoaded = false;
    public static boolean creditsRefreshed = false;
    public static boolean dialogShowing = false;
    public static boolean permissionGranted = false;

    /**
     * Assigned by createApiService, which replaces any earlier provider.
     */
    public RestServiceProvider apiService;

	/**
	 * Built on the first getInstance call and returned for every later call in the process.
	 */
	private static FkUtils instance = null;

    /**
     * Holder for a cursor handed in through setCursor; this class never closes it, so whoever sets
     * it owns its lifetime.
     */
    public Cursor cursor = null ;

    /**
     * Final values assigned once in the constructor; no method in this class reads them.
     */
    public final int codePrefix;
    public final int firstCode;
    public final int secondCode;
    public final int defaultCode;

    /**
     * Private, so getInstance is the only way to build one; it also stores the given context in
     * the static appContext.
     */
    private FkUtils(Context context){
        codePrefix = 13;
        firstCode = 1301;
        secondCode = 1302;
        defaultCode = 1;
        appContext = context;
    }

	/**
	 * The context counts only on the first call. Later calls return the same instance and ignore
	 * their argument, so pass an application-lifetime context the first time.
	 */
	public static FkUtils getInstance(Context context){
		if(instance == null){
			instance = new FkUtils(context);
		}
		return instance;
	}
	
	/**
	 * Static and shared: set by the constructor and again by createApiService, and read by
	 * logObject to decide whether to log.
	 */
	public  static Context appContext;
	
	public void logError(String tag, String message){
		Log.e(tag, message);
	}
	
	public void logDebug(String tag, String message){
		Log.d(tag, message);
	}
	
	public void logVerbose(String tag, String message){
		Log.v(tag, message);
	}
	
	/**
	 * Level 0 logs at debug, 1 at error and 2 at verbose; any other value logs nothing.
	 */
	public void logAtLevel(int logLevel, String tag, String message){
		 switch (logLevel) {
	        case 0: Log.d(tag, message); break;
	        case 1: Log.e(tag, message); break;
	        case 2: Log.v(tag, message); break;
	    }
	}
	
	/**
	 * Reports the full physical width from getRealSize, including areas such as the navigation
	 * bar. On platforms where that method does not exist, the NoSuchMethodError falls back to the
	 * older getWidth, which may exclude those areas.
	 */
	public int getScreenWidth(Context mcontext){
		WindowManager wm= (WindowManager)mcontext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        int width = 0;

        try {
        	display.getRealSize(size);
        	width = size.x;
        } catch (NoSuchMethodError err) {
        	width = display.getWidth();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        
        return width;
	}	
	
	/**
	 * Uses the same getRealSize-then-getHeight fallback as getScreenWidth, reading the y size
	 * instead.
	 */
	public int getScreenHeight(Context mcontext){
		
		 WindowManager wm= (WindowManager)mcontext.getSystemService(Context.WINDOW_SERVICE);
         Display display = wm.getDefaultDisplay();
         Point size = new Point();
         int height = 0;

         try {
        	 display.getRealSize(size);
        	 height = size.y;
         } catch (NoSuchMethodError err) {
        	height = display.getHeight();
         }

         DisplayMetrics metrics = new DisplayMetrics();
         wm.getDefaultDisplay().getMetrics(metrics);
         
		return height;
	}
	
	/*Helper method to check the supported API at runtime*/
	
	public static boolean isHoneycombOrAbove(){
		// Honeycomb is API level 11; loadDeviceContacts calls this check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
		    return true;
		}
		return false;
	}
	
	public static boolean isJellyBeanOrAbove(){
		// Jelly Bean is API level 16. loadDeviceContacts uses this check to decide whether the
		// NORMALIZED_NUMBER column can be read.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
		    return true;
		}
		return false;
	}
	/** Whether this is a debuggable build, the only kind that logs user data. */
	public static boolean isDebuggable(Context context) {
		// Reads the debuggable flag from the app's manifest-derived ApplicationInfo, not from the
		// build type name.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean isLollipopOrAbove() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
		    return true;
		}
		return false;
	}
	
/*Regular expression
 * - to validate the email address entered by the user.*/
	public static boolean isValidEmail(String email) {
	    String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	    // Compile regular expression
	    Pattern pattern = Pattern.compile(EMAIL_REGEX);
	    // Match regex against input
	    Matcher matcher = pattern.matcher(email);
	    return matcher.matches();
	}

    public static boolean isAlphabetic(String input) {
        // String.matches anchors both ends, so the whole input must be ASCII letters or
        // whitespace, with at least one character. "Jo Ann" passes; "O'Neil" and "" fail.
        String ALPHABETIC_REGEX = "^[a-zA-Z\\s]+";
        return input.matches(ALPHABETIC_REGEX);
    }

	/**
	 * Only parentheses, hyphens and spaces are removed; plus signs and dots stay. "(022) 555-1234"
	 * becomes "0225551234". A null input throws inside the try, is logged and is returned as null.
	 */
	public  static String stripPhoneFormatting(String input){
		try {
			input = input.replace("(", "");
			input = input.replace(")", "");
			input = input.replace("-", "");
			input = input.replace(" ", "");
		} catch (Exception e) {
			Log.d("Cal Reciever_R", e.toString());
		}
		return input;
	}
	
	/**
	 * Looks up the platform's own status_bar_height dimension by name. It returns 0 when the
	 * identifier resolves to 0, meaning the resource was not found.
	 */
	public int getStatusBarHeight(Context context){
		int result = 0;
	    int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");    
	        if (resId > 0) {    
	           result = context.getResources().getDimensionPixelSize(resId);    
	        }    
	      return result;
	}
	
	/**
	 * Resolves actionBarSize from the current theme and converts the complex dimension to pixels
	 * with the display metrics; it returns 0 when the theme does not define the attribute.
	 */
	public int getActionBarHeight(Context c){
		int actionBarHeight = 0;
		
		TypedValue tv = new TypedValue();
		if (c.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
		{
		    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
		            c.getResources().getDisplayMetrics());
		}
		
		return actionBarHeight;
	}
	
	public String getNetworkCountryIso(Context context){
		// Uppercased so it can be compared with the upper-case ISO codes used elsewhere in this
		// class.
		return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().toUpperCase();
	}
	
	/**
	 * Each run of letters, matched case-insensitively, becomes an upper-case first letter followed
	 * by lower-case letters; all other characters pass through untouched. "mARY o'neil" becomes
	 * "Mary O'Neil". appendTail copies whatever follows the last match.
	 */
	public String capitalizeWords(String inputs){
		StringBuffer buffer = new StringBuffer();
		String regex = "([a-z])([a-z]*)";
		 Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		 Matcher m = p.matcher(inputs);
		 while (m.find()) {
		    m.appendReplacement( 
		    	buffer,  
		        m.group(1).toUpperCase() + m.group(2).toLowerCase());
		 }
		 m.appendTail(buffer);

		return buffer.toString();
	}
	
	/**
	 * Linear scan comparing each stored number with the given one, ignoring case.
	 * loadDeviceContacts uses it to drop duplicate numbers.
	 */
	public boolean containsNumber(List<ContactEntry> cmdList, String number) {
		for(ContactEntry contacts : cmdList){
			if(contacts.getNumber().equalsIgnoreCase(number))
				return true;
		}
		return false;
	}

	/**
	 * Walks every row of a Phone-kind cursor from the first row. It builds an entry, skips rows
	 * whose number is null or shorter than 6 characters, validates and reformats the rest, and
	 * drops numbers already in cmdList. It gives native numbers a rate, then appends the entry to
	 * the caller's list, which is also returned. The cursor is closed at the end, so the caller
	 * must not reuse it.
	 */
	public ArrayList<ContactEntry> loadDeviceContacts(Context context, Cursor cursor, ArrayList<ContactEntry> cmdList) {

		cursor.moveToFirst();

        while(!cursor.isAfterLast()) {

			ContactEntry entry = new ContactEntry();
			if (FkUtils.isHoneycombOrAbove()) {
			}
			entry.name = capitalizeWords(cursor.getString((cursor.getColumnIndex(Phone.DISPLAY_NAME))));
			// On API 16 and up the normalized column is read instead of the raw one; rows where it
			// holds null end at the null check below.
			entry.number = cursor.getString((cursor.getColumnIndex(FkUtils.isJellyBeanOrAbove() ? Phone.NORMALIZED_NUMBER : Phone.NUMBER)));
            entry.contactId = cursor.getLong(cursor.getColumnIndex(Phone.CONTACT_ID));
            entry.label = cursor.getString((cursor.getColumnIndex(Phone.LABEL)));
            entry.type = cursor.getString(cursor.getColumnIndex(Phone.TYPE));

			if (entry.number == null) {
				logError("prepareDeviceCmdList", "Number is null");
			} else {

                // Five-character strings such as "12345" are logged and skipped without being
                // parsed.
                if (entry.number.length()< 6) {
                    logError("prepareDeviceCmdList", "Skipping invalid row : number " + entry.number + " name = " + entry.name);
                }
				else {

					// validateAndFormatNumber changes this same entry and returns it, so
					// fixedNumber and entry refer to one object.
					ContactEntry fixedNumber = validateAndFormatNumber(context, entry);

					if (!fixedNumber.isValid) {
						logError("prepareDeviceCmdList", "Number is NOT valid");

					} else {
                        // The comparison uses the national number written by
                        // validateAndFormatNumber. Two device rows that parse to the same national
                        // number therefore keep only the first.
                        if (containsNumber(cmdList, fixedNumber.number)) {
                            Log.e("prepareDeviceCmdList", "Skipping repeated row : number " + fixedNumber.number + " name = " + fixedNumber.name);
						} else {

                        // Only native numbers get a rate here. If a flat rate is cached, the rate
                        // is twice that value; for example, 0.5 gives 1.0, and cityCode is set to
                        // "-1". Otherwise fetchCallRateAsync starts a thread and returns at once,
                        // so the entry may be added before its rate is filled in.
                        if (fixedNumber.isNative == 1) {
                            if(getDollarRate(context)!=-1){  //Use cached value
                                fixedNumber.cityCode = String.valueOf(-1);
                                fixedNumber.callRate = getDollarRate(context)*2;
                            }else{
                                fixedNumber = fetchCallRateAsync(context, fixedNumber, true); //Make API Call
                            }
                        }
						fixedNumber.updateFormattedNumber();

						logError("prepareDeviceCmdList", "Adding number " + fixedNumber.number);
						cmdList.add(fixedNumber);
					  }
                    }
				}
			}
			cursor.moveToNext();
		}
        // Closes the cursor passed in, not the instance's cursor field.
        closeCursor(cursor);
		logDebug("prepareDeviceCmdList", "Before returning cmdListsize = "+ cmdList.size());
		return cmdList;
	}

	
	/**
	 * Parses with the verified user's ISO first. Only when that throws does it strip formatting
	 * and add the user's country code. A 10-digit string gets "+" and the code in front. An
	 * 11-digit string starting with "0" loses the 0 and gets the same prefix: with code "91", "0"
	 * plus ten digits becomes "+91" plus those ten digits. The string is then parsed again. When
	 * the first parse succeeds, the else branch marks the entry invalid only for the moment; the
	 * isValidNumber check below sets the final value.
	 */
	public ContactEntry validateAndFormatNumber(Context context, ContactEntry device_contacts){
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		String phoneNumber = device_contacts.number;
		Phonenumber.PhoneNumber number = null;
		boolean firstParseFailed = false;
		try {
			number = phoneUtil.parse(phoneNumber, getCountryIso(context));
			firstParseFailed = false;
		}
		catch(NumberParseException e)
		{
			System.err.println("NumberParseException was thrown: " + e.toString());
			Log.e("UnKnownIsoPhoneNumber",phoneNumber+" : NumberParseException");
			firstParseFailed = true;
		}
		if(device_contacts.number != null && firstParseFailed){	
			device_contacts.number = FkUtils.stripPhoneFormatting(device_contacts.number);

            // This check and the next cannot both apply, because adding "+" and a country code
            // makes the string longer than 11 characters.
            if(device_contacts.number.length()==10){
            device_contacts.number = "+"+getCountryCode(context)+device_contacts.number;}

            if(device_contacts.number.length()==11){
                if(device_contacts.number.substring(0, 1).equals("0")){
                    device_contacts.number = "+"+getCountryCode(context)+device_contacts.number.subSequence(1, 11);}
            }
			try {
				number = phoneUtil.parse(device_contacts.number, getCountryIso(context));
			} catch (NumberParseException e) {
				Log.e("ddd",device_contacts.number+" : Again NumberParseException");
				device_contacts.isValid=false;
			}	
		}else{
			device_contacts.isValid=false;
		}
		// For a number libphonenumber accepts, number becomes the national significant digits, and
		// the three formatted forms and the country code are filled in. countryIso is the main
		// region for that code. The entry is native when that region equals the user's verified
		// ISO. formattedNumber joins the code and the digits, so country code 1 with 2025550123
		// gives "+1-2025550123". If the parse produced nothing, isValid keeps whatever the
		// branches above set.
		if(number!=null){
			if (phoneUtil.isValidNumber(number)) {
				device_contacts.number = String.valueOf(number.getNationalNumber());
				device_contacts.numberType = String.valueOf(phoneUtil.getNumberType(number));
				device_contacts.nationalNumber = String.valueOf(phoneUtil.format(number,PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
				device_contacts.internationalNumber = String.valueOf(phoneUtil.format(number,PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
				device_contacts.e164Number = String.valueOf(phoneUtil.format(number,PhoneNumberUtil.PhoneNumberFormat.E164));
	
				device_contacts.countryCode = String.valueOf(number.getCountryCode());
				device_contacts.countryIso = String.valueOf(phoneUtil.getRegionCodeForCountryCode(number.getCountryCode()));
	
				if(device_contacts.countryIso.toUpperCase().equalsIgnoreCase(getCountryIso(context).toUpperCase())){
					device_contacts.isNative = 1;
					device_contacts.isNonNative = 0;
					logDebug("UnKnownIsoPhoneNumber", "CODE : "+device_contacts.countryCode+" NUMBER : "+device_contacts.number+" ISO : "+device_contacts.countryIso+" INTER : "+device_contacts.isNonNative);
				}else{
					device_contacts.isNonNative = 1;
					device_contacts.isNative = 0;
					logDebug("UnKnownIsoPhoneNumber", "CODE : "+device_contacts.countryCode+" NUMBER : "+device_contacts.number+" ISO : "+device_contacts.countryIso+" INTER : "+device_contacts.isNonNative);
				}
				
				
				device_contacts.formattedNumber = "+"+device_contacts.countryCode+"-"+device_contacts.number;
                device_contacts.isValid = true;
			}else{
                device_contacts.isValid = false;
            }
		}
		
		return device_contacts;
	}
	
	/**
	 * Same output fields as validateAndFormatNumber, but it parses once with the entry's own
	 * countryIso and has no retry. On a parse failure the number is left as given and isValid
	 * becomes false.
	 */
	public ContactEntry formatNumberWithIso(Context context, ContactEntry device_contacts){

		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		String phoneNumber = device_contacts.number;
		Phonenumber.PhoneNumber number = null;
		
		try {
			number = phoneUtil.parse(device_contacts.number, device_contacts.countryIso);
		} catch (NumberParseException e) {
			System.err.println("NumberParseException was thrown: " + e.toString());
			Log.e("ddd",phoneNumber+" : NumberParseException");
			device_contacts.isValid=false;
		}
		
		if(number!=null){
			if (phoneUtil.isValidNumber(number)) {
				device_contacts.number = String.valueOf(number.getNationalNumber());
				device_contacts.numberType = String.valueOf(phoneUtil.getNumberType(number));
				device_contacts.nationalNumber = String.valueOf(phoneUtil.format(number,PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
				device_contacts.internationalNumber = String.valueOf(phoneUtil.format(number,PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
				device_contacts.e164Number = String.valueOf(phoneUtil.format(number,PhoneNumberUtil.PhoneNumberFormat.E164));
	
				device_contacts.countryCode = String.valueOf(number.getCountryCode());
				device_contacts.countryIso = String.valueOf(phoneUtil.getRegionCodeForCountryCode(number.getCountryCode()));
	
				if(device_contacts.countryIso.toUpperCase().equalsIgnoreCase(getCountryIso(context).toUpperCase())){
					device_contacts.isNative = 1;
					device_contacts.isNonNative = 0;
                    logError("NATIVE", "CODE : "+device_contacts.countryCode+" NUMBER : "+device_contacts.number+" ISO : "+device_contacts.countryIso+" INTER : "+device_contacts.isNonNative);
				}else{
					device_contacts.isNonNative = 1;
					device_contacts.isNative = 0;
                    logError("NONNATIVE", "CODE : "+device_contacts.countryCode+" NUMBER : "+device_contacts.number+" ISO : "+device_contacts.countryIso+" INTER : "+device_contacts.isNonNative);
				}
				
				
				device_contacts.formattedNumber = "+"+device_contacts.countryCode+"-"+device_contacts.number;
                device_contacts.isValid = true;

			}else{
                device_contacts.isValid = false;
            }
		}

		return device_contacts;
	}
	
	/**
	 * The code and number are concatenated before parsing. A cc starting with "+" makes the string
	 * international; otherwise user_iso decides the region. Both a parse failure and a number
	 * libphonenumber rejects give false.
	 */
	public boolean isValidNumber(String cc, String number, String user_iso){
		boolean isValid = true;
		String num = cc + number;
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber phonenumber = null;
		try {
			
			phonenumber = phoneUtil.parse(num, user_iso);
			
		} catch (NumberParseException e) {
		    System.err.println("NumberParseException was thrown: " + e.toString());
		}
		
		if(phonenumber != null){
			if (!phoneUtil.isValidNumber(phonenumber)) {
				isValid = false;
			}
		}else{
			isValid = false;
		}
		
		return isValid;
	}
	
	/**
	 * Starts from a random int, so a number with no matching contact gets an arbitrary ID rather
	 * than a sentinel. When several contacts match, the loop keeps the last row's _ID.
	 */
	public int getContactIdByNumber(String number,Context context) {  
	    
	    // define variables
	    int contactId = new Random().nextInt();
	    
	    // encode phone number so that it can be used in a URL
	    String encodedNumber = Uri.encode(number);

	     // perform query on contact name URI by using phone number URI	    
	    Cursor nameContactsCursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, encodedNumber), new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME,ContactsContract.PhoneLookup._ID }, null, null, null);
	    
	     // iterate through query result
	    while( nameContactsCursor.moveToNext() ) {	    	
	        contactId = nameContactsCursor.getInt(nameContactsCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));	        
	    }
	    closeCursor(nameContactsCursor);
	    return contactId;
	}	
	
	/**
	 * Only the first character is tested, against ASCII letters. An empty string throws
	 * StringIndexOutOfBoundsException from subSequence.
	 */
	public boolean startsWithLetter(String text) {
	    String pattern = "^[a-zA-Z]";
	    String firstChar = text.subSequence(0, 1).toString();
        return firstChar.matches(pattern);
	}
	
	/**
	 * Reads whichever row the cursor is on now and does not move it. Fields not stored in the
	 * local contacts table, such as the validity flags and formatted variants, stay at their
	 * defaults.
	 */
	public ContactEntry cursorToContact(Cursor cursor) {
		final ContactEntry contact = new ContactEntry();
		contact.name = (cursor.getString(cursor.getColumnIndex(FkContacts.Columns.NAME.getName())));
		contact.number = (cursor.getString(cursor.getColumnIndex(FkContacts.Columns.NUMBER.getName())));
		contact.contactId = (cursor.getLong(cursor.getColumnIndex(FkContacts.Columns.CONTACT_ID.getName())));
		contact.formattedNumber = (cursor.getString(cursor.getColumnIndex(FkContacts.Columns.FORMATTED_NUMBER.getName())));

		contact.countryIso = (cursor.getString(cursor.getColumnIndex(FkContacts.Columns.COUNTRY_ISO.getName())));
		contact.countryCode = (cursor.getString(cursor.getColumnIndex(FkContacts.Columns.COUNTRY_CODE.getName())));

        contact.callRate = (cursor.getDouble(cursor.getColumnIndex(FkContacts.Columns.CALL_RATE.getName())));

		return contact;
	}

	/**
	 * Produces one entry per cursor row, in row order. Each row is matched by ID against the
	 * response's list, and the entry gets the response's city code and a rate equal to the
	 * returned rate plus the flat rate. If no flat rate is cached, the stored native rate is added
	 * instead: a returned 0.8 plus a flat 0.5 gives 1.3. A row with no match still adds an empty
	 * entry, keeping positions aligned with the rows. This method does not close the cursor.
	 */
	public List<ContactEntry> loadNonNativeContacts(Context context, Cursor cursor, HandleNonNativeCallRates handleRates) {
		List<ContactEntry> fkContacts = new ArrayList<ContactEntry>();
		cursor.moveToFirst();

        while(!cursor.isAfterLast()) {

			final ContactEntry contact = new ContactEntry();
			for(HandleNonNativeCallRates.NonNativeNumber nonNativeNumber : handleRates.NonNativeNumbers){
				if(nonNativeNumber.getId()==(cursor.getInt(cursor.getColumnIndex(FkContacts.Columns.ID.getName())))){

                    contact.id = (nonNativeNumber.getId());

                    contact.cityCode = nonNativeNumber.city_code;
                    if(getDollarRate(context)!=-1){
                        contact.callRate = nonNativeNumber.rate+getDollarRate(context);}
                    else{
                        contact.callRate = nonNativeNumber.rate+getStoredCallRate(context);}

					break;
				}
			}	
			fkContacts.add(contact);
			cursor.moveToNext();
		}
		return fkContacts;
	}
	
	
	/**
	 * Gives "FK_" plus the present user's id and the current time in milliseconds; two calls in
	 * the same millisecond return the same string. A signed-in user must exist.
	 */
	public String generateUniqueId(Context context){
		FkUser currentUserObj = UserStorage.getInstance(context).getPresentUser();
		return "FK"+"_"+currentUserObj.user.id+"_"+Calendar.getInstance().getTimeInMillis();
	}

	public String getUserTag(Context context){
		FkUser currentUserObj = UserStorage.getInstance(context).getPresentUser();
		return "FK"+"_"+currentUserObj.user.id;
	}

	/**
	 * Replaces both the shared static context and this instance's apiService, so later logObject
	 * calls check the newer context.
	 */
	public RestServiceProvider createApiService(Context context, String apiPath){
		this.appContext = context;
		this.apiService = new RestServiceProvider(context, apiPath);
		return apiService;
	}

    public Cursor getCursor() {
        return cursor;
    }

    public void setCursor(Cursor cur) {
        cursor = cur;
    }

    /**
     * Sorts in place by the elements' own order: contacts by name, top countries by number of
     * contacts, most first.
     */
    public <T extends Comparable<? super T>> void sortList(List<T> list) {
        // Collections.sort is stable, so elements that compare equal keep their relative order.
        Collections.sort(list);
    }

	/**
	 * Copies user, profile and credits from either response type; any other object, or null, gives
	 * an FkUser with those fields unset.
	 */
	public FkUser toFkUser(Object objVerification){
        FkUser fkUser = new FkUser();
        if(objVerification instanceof HandleVerification){
            fkUser.user = ((HandleVerification) objVerification).user;
            fkUser.userProfile = ((HandleVerification) objVerification).userProfile;
            fkUser.userCredits = ((HandleVerification) objVerification).userCredits;
        }
        else if(objVerification instanceof HandleSignin){
            fkUser.user = ((HandleSignin) objVerification).user;
            fkUser.userProfile = ((HandleSignin) objVerification).userProfile;
            fkUser.userCredits = ((HandleSignin) objVerification).userCredits;
        }
        return fkUser;
    }

    public void logObject(Object obj){
        // The sign-in request and reply carry user data and the session token, so only a
        // debuggable build logs objects.
        if (!isDebuggable(appContext))
            return;
        // Serialization failures are caught and logged. A null obj also ends in the catch, because
        // getClass throws inside the try.
        try {
            Gson gson = new Gson();
            Log.v("ObjectLog",obj.getClass().getSimpleName());
            Log.v("ObjectLog",gson.toJson(obj));
        }catch(Exception e){
            Log.v("ObjectLog","Exception printing object log : "+e);
        }
    }

    /**
     * Matches the ISO column with SQL LIKE and no wildcards, which SQLite compares
     * case-insensitively for ASCII. The first row's rate is used, or 0.0 when nothing matches.
     * With isNumberIso set, the flat rate is added, or the stored native rate when the flat rate
     * is -1. A row rate of 0.8 with a flat rate of 0.5 gives 1.3.
     */
    public double getCallRate(Context context, String code, boolean isNumberIso){
        String selectRate = FkLiveCallRates.Columns.COUNTRY_ISO.getName()+" like ?";
        Cursor cursorFkLiveCallRates = context.getContentResolver().query(FkContent.FkLiveCallRates.CONTENT_URI, FkContent.FkLiveCallRates.PROJECTION, selectRate, new String[]{code}, null);
        double call_rate = 0.00;
        if(cursorFkLiveCallRates.getCount()>0){
            cursorFkLiveCallRates.moveToFirst();
            call_rate = (cursorFkLiveCallRates.getDouble(cursorFkLiveCallRates.getColumnIndex(FkContent.FkLiveCallRates.Columns.CALL_RATE.getName())));
        }
        closeCursor(cursorFkLiveCallRates);
        if(isNumberIso){
            if(getDollarRate(context)!=-1){  //Use cached value
                call_rate = call_rate+getDollarRate(context);
            }
            else {
                call_rate = call_rate + getStoredCallRate(context);
            }
        }
        return call_rate;
    }

    /**
     * Returns the same entry immediately, before the loader thread has run. Reading callRate right
     * after this call sees its earlier value, and the thread writes into the entry later.
     */
    public ContactEntry fetchCallRateAsync(Context context, ContactEntry device_contacts, boolean isNumberIso){
        Thread rateThread = new Thread(new CallRateLoader(this, context, device_contacts, isNumberIso));
        rateThread.start();
        return device_contacts;
    }

    /**
     * Looks up the rate for the user's own verified number, not a contact's.
     */
    public void saveNativeCallRate(Context context){
        ContactEntry entry = new ContactEntry();
        entry.number=getMobileNumber(context);
        // The rate is looked up here, on the caller's thread, so it is known before it is stored.
        new CallRateLoader(this, context, entry, false).run();
        Prefs.saveNativeActualCallRate(context, "NativeActualCallRate", String.valueOf(entry.callRate));
    }

    /**
     * Returns 0.0 when no native rate was ever saved. A saved value that is not numeric throws
     * NumberFormatException.
     */
    public double getStoredCallRate(Context context) {
        String call_rate = Prefs.getNativeActualCallRate(context);
        double stored_call_rate = 0.0;
        if(call_rate!=null)
            stored_call_rate = Double.parseDouble(call_rate);
        return stored_call_rate;
    }

    /**
     * Multiplies the dollar value with margin by the stored dollarValue. With dollarValue 60, a
     * profitMargin of 0.2 and 0.5 dollars, applyProfitMargin gives 0.6 and this gives 36. The
     * result is 0 when the defaults JSON is missing or cannot be parsed; the defaults are parsed
     * again on each call.
     */
    public double getRupeesWithMargin(Context context, double dollarsUnit){
        double rupeesUnit = 0;
        if(getDefaults(context)!=null)
            rupeesUnit = getDefaults(context).dollarValue*applyProfitMargin(context, dollarsUnit);
        return rupeesUnit;
    }

    /**
     * Adds the margin as a fraction of the amount: 0.5 with a margin of 0.2 gives 0.5 + 0.1 = 0.6.
     */
    public double applyProfitMargin(Context context, double dollarsUnit){
        double dollarsUnitWithProfitMargin = 0;
        if(getDefaults(context)!=null)
            dollarsUnitWithProfitMargin = dollarsUnit+(dollarsUnit*getDefaults(context).profitMargin);
        return dollarsUnitWithProfitMargin;
    }

    /**
     * The pattern forces at least two integer digits and exactly two decimals: 5.5 gives "05.50"
     * and 123.456 gives "123.46".
     */
    public String formatTwoDecimals(double val){
        DecimalFormat newFormat = new DecimalFormat("00.00");
        return String.valueOf(newFormat.format(val));
    }

    /**
     * Always shows one decimal and at most two: 5 gives "5.0", 5.25 gives "5.25" and 5.256 gives
     * "5.26".
     */
    public String formatOptionalDecimals(double val){
        DecimalFormat newFormat = new DecimalFormat("#0.0#");
        return String.valueOf(newFormat.format(val));
    }

    /**
     * Returns 0 when the defaults are missing; otherwise dollars times dollarValue, with no margin
     * applied.
     */
    public double convertDollarsToRupees(Context context, double dollarsUnit){
        double rupeesUnit = 0;
        if(getDefaults(context)!=null)
            rupeesUnit = dollarsUnit*getDefaults(context).dollarValue;
        return rupeesUnit;
    }

    /**
     * Divides by dollarValue, so a stored dollarValue of 0 gives Infinity, or NaN for a zero
     * amount.
     */
    public double convertRupeesToDollars(Context context, double rupeesUnit){
        double dollarsUnit = 0;
        if(getDefaults(context)!=null)
            dollarsUnit = rupeesUnit/getDefaults(context).dollarValue;
        return dollarsUnit;
    }

    /**
     * A fraction such as 0.15 becomes 15.0; no rounding is applied.
     */
    public double toPercent(double val){
        return val*100;
    }

    /**
     * Reads the current row without moving the cursor. The country code is read as an int and
     * turned into a string, so it has no leading zeros.
     */
    public TopCountryRow cursorToCountryRate(Cursor cursorCountryRates) {
        TopCountryRow topCountryRate = new TopCountryRow();
        topCountryRate.countryCode = String.valueOf(cursorCountryRates.getInt(cursorCountryRates.getColumnIndex(FkTopAddressBookCountries.Columns.COUNTRY_CODE.getName())));
        topCountryRate.countryName = cursorCountryRates.getString(cursorCountryRates.getColumnIndex(FkTopAddressBookCountries.Columns.COUNTRY_NAME.getName()));
        topCountryRate.countryIso = cursorCountryRates.getString(cursorCountryRates.getColumnIndex(FkTopAddressBookCountries.Columns.COUNTRY_ISO.getName()));
        topCountryRate.callRate = (cursorCountryRates.getDouble(cursorCountryRates.getColumnIndex(FkTopAddressBookCountries.Columns.CALL_RATE.getName())));
        return topCountryRate;
    }

    public RateStats cursorToCreditOffer(Cursor cursorCreditOffer) {
        RateStats creditOffer = new RateStats();
        // The offer travels in the RateStats fields its readers read: minRate/maxRate are the
        // price and the credit in rupees, averageRate/totalRate the price and the credit in dollars.
        creditOffer.minRate = (cursorCreditOffer.getDouble(cursorCreditOffer.getColumnIndex(FkBuyCreditsOfferLists.Columns.CREDIT_IN_RUPEES.getName())));
        // Following the code, minRate holds the rupee credit column and maxRate the rupee offer
        // column; averageRate and totalRate hold the matching dollar columns.
        creditOffer.averageRate = (cursorCreditOffer.getDouble(cursorCreditOffer.getColumnIndex(FkBuyCreditsOfferLists.Columns.CREDIT_IN_DOLLARS.getName())));
        creditOffer.maxRate = (cursorCreditOffer.getDouble(cursorCreditOffer.getColumnIndex(FkBuyCreditsOfferLists.Columns.OFFER_IN_RUPEES.getName())));
        creditOffer.totalRate = (cursorCreditOffer.getDouble(cursorCreditOffer.getColumnIndex(FkBuyCreditsOfferLists.Columns.OFFER_IN_DOLLARS.getName())));
        return creditOffer;
    }

    /**
     * This and the next two getters read the verified mobile from UserStorage and have no fallback
     * if it is absent.
     */
    public String getCountryCode(Context context){
        return UserStorage.getInstance(context).getVerifiedMobile().code;
    }

    public String getCountryIso(Context context){
        return UserStorage.getInstance(context).getVerifiedMobile().iso;
    }

    public String getMobileNumber(Context context){
        return UserStorage.getInstance(context).getVerifiedMobile().number;
    }

    public void sendFeedbackEmail(Context context, String subject, String message){
        // ACTION_SENDTO with a mailto URI limits the targets to mail apps, and the chooser lets
        // the user pick one of them.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setData(Uri.parse("mailto:"+context.getResources().getString(R.string.freekall_mail)));
        context.startActivity(Intent.createChooser(intent, "Choose an email client:"));
    }

    /**
     * The source fields come from the signed-in user and the destination from the contact. After
     * validateAndFormatNumber, the contact's number is the national number without the country
     * code, and desCountryId carries that code.
     */
    public ApiCallRequest buildCallRequest(Context context, ContactEntry contact){
        ApiCallRequest request = new ApiCallRequest();
        request.token = UserStorage.getInstance(context).getPresentUser().user.fk_token;
        request.srcCountryId = UserStorage.getInstance(context).getPresentUser().user.country_code;
        request.srcCountryIso = UserStorage.getInstance(context).getPresentUser().user.country_iso.toUpperCase();
        request.srcPhoneNumber = UserStorage.getInstance(context).getPresentUser().user.mobile_number;
        request.desCountryId = contact.countryCode;
        request.desCountryIso = contact.countryIso.toUpperCase();
        request.desPhoneNumber = contact.number;
        return request;
    }

    /**
     * 3725 seconds gives 5 seconds, 62 total minutes, 2 minutes and 1 hour, so "1 : 2 : 5 left".
     * Parts are not zero-padded.
     */
    public String formatTimeLeft(int totalSeconds){
        int seconds = totalSeconds % 60;
        int totalMinutes = totalSeconds / 60;
        int minutes = totalMinutes % 60;
        return totalMinutes / 60 + " : " + minutes + " : " + seconds + " left";
    }

    // Scales the text size to fill the given width, then shrinks it if the line is taller than the given height
    public float fitTextSize(String text, int maxWidth, int maxHeight){
        Paint paint = new Paint();
        // The first scaling sets the size so the measured width would equal maxWidth. The next
        // line measures again at that size and scales once more to correct for width not growing
        // exactly in proportion, truncating to a whole pixel size.
        paint.setTextSize((int) (maxWidth / paint.measureText(text) * paint.getTextSize()));
        float textSize = (int) (maxWidth / paint.measureText(text) * paint.getTextSize());
        paint.setTextSize(textSize);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // maxHeight is an int but textHeight is a float, so the ratio uses float division. A 60 px
        // line against maxHeight 40 scales the size by about 0.667.
        if (textHeight > maxHeight) {
            textSize = (int) (textSize * (maxHeight / textHeight));
            paint.setTextSize(textSize);
        }
        return textSize;
    }

    /**
     * Requires a non-null cursor, and closes it only if it is still open.
     */
    public void closeCursor(Cursor cursor){
        if(!cursor.isClosed()){
            cursor.close();
        }
    }

    public boolean isContactsServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and each entry is compared with the
        // fixed class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.fk.services.FkContactsService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inflates the shared dialog layout, applies the fonts, and then uses dialogType to choose the
     * icon, texts and button rows. Click listeners get mDialog so they can act on the dialog that
     * shows this view. A type outside 0 to 5 returns the layout with its inflated defaults.
     */
    public View createDialogView(Context context,final int dialogType, final Dialog mDialog, final double callCreditEarned, final String title, final String message){

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View baseView = inflater.inflate(R.layout.dialog_layout, null, false);
        LinearLayout background = (LinearLayout) baseView.findViewById(R.id.dialog_bg);
        background.setBackgroundResource(R.drawable.theme_dark_rounded_layout);
        ImageView dialogIcon = (ImageView) baseView.findViewById(R.id.dialog_icon);
        TextView content1 = (TextView) baseView.findViewById(R.id.dialog_content_1);
        TextView content2 = (TextView) baseView.findViewById(R.id.dialog_content_2);

        LinearLayout dualBtnLayout = (LinearLayout) baseView.findViewById(R.id.dual_btn_layout);
        TextView btnNegative = (TextView) baseView.findViewById(R.id.btn_negative);
        TextView btnPositive = (TextView) baseView.findViewById(R.id.btn_positive);

        LinearLayout singleBtnLayout = (LinearLayout) baseView.findViewById(R.id.single_btn_layout);
        TextView btnSingle = (TextView) baseView.findViewById(R.id.btn_single);

        content1.setTypeface(FontManager.getTypeface(FontManager.TITLE, context));
        content2.setTypeface(FontManager.getTypeface(FontManager.BODY, context));
        btnNegative.setTypeface(FontManager.getTypeface(FontManager.BUTTON, context));
        btnPositive.setTypeface(FontManager.getTypeface(FontManager.BUTTON, context));
        btnSingle.setTypeface(FontManager.getTypeface(FontManager.BUTTON, context));

        switch (dialogType){
            // Feedback: the title line is hidden and a single button opens the feedback action.
            case 0:
                dialogIcon.setImageResource(R.drawable.feedback);
                content1.setVisibility(View.GONE);
                content2.setText(context.getResources().getString(R.string.feedback_dialog_title));
                dualBtnLayout.setVisibility(View.GONE);
                singleBtnLayout.setVisibility(View.VISIBLE);
                btnSingle.setText(context.getResources().getString(R.string.btn_give_feedback));
                btnSingle.setOnClickListener(new FeedbackClickListener(this,context, mDialog));
                break;
            // No credit: two buttons, one leading to earning credit and one to buying it.
            case 1:
                dialogIcon.setImageResource(R.drawable.no_credit);
                content1.setText("Aww..");
                content2.setText(context.getResources().getString(R.string.no_credit_dialog_title));
                dualBtnLayout.setVisibility(View.VISIBLE);
                btnNegative.setText(context.getResources().getString(R.string.btn_earn));
                btnPositive.setText(context.getResources().getString(R.string.btn_buy));
                singleBtnLayout.setVisibility(View.GONE);
                btnNegative.setOnClickListener(new PiggyBankClickListener(this, mDialog, context));
                btnPositive.setOnClickListener(new BuyCreditsClickListener(this, mDialog, context));
                break;
            // Types 2, 3 and 4 hide both button rows, so these dialogs offer no button to close
            // them.
            case 2:
                dialogIcon.setImageResource(R.drawable.earned_credit);
                content1.setText(title);
                // Country code "91" shows the caller's message; other codes build a dollar
                // sentence. The double is concatenated as is, so 1 prints as "1.0".
                if(getCountryCode(context).equalsIgnoreCase("91")){
                    content2.setText(message);
                }else{
                    content2.setText("You just earned $ "+callCreditEarned+" freekall credits");
                }

                dualBtnLayout.setVisibility(View.GONE);
                singleBtnLayout.setVisibility(View.GONE);
                break;
                case 3:
                dialogIcon.setImageResource(R.drawable.earned_credit);
                content1.setText("Awesome!");
                // Code "91" shows the rupee symbol from resources, and other codes show "$".
                if(getCountryCode(context).equalsIgnoreCase("91")){
                    content2.setText("You just bought "+context.getResources().getString(R.string.rs)+" "+callCreditEarned+" freekall credits");
                }else{
                    content2.setText("You just bought $ "+callCreditEarned+" freekall credits");
                }
                dualBtnLayout.setVisibility(View.GONE);
                singleBtnLayout.setVisibility(View.GONE);
                break;
                case 4:
                    // Only this type switches to the light background.
                    background.setBackgroundResource(R.drawable.theme_light_rounded_layout);
                dialogIcon.setImageResource(R.drawable.transaction_error);
                content1.setText(title);
                content2.setText(message);
                dualBtnLayout.setVisibility(View.GONE);
                singleBtnLayout.setVisibility(View.GONE);
                break;
                case 5:
                dialogIcon.setImageResource(R.drawable.fk_y);
                // The version name comes from Prefs, which cacheLatestAppVersion fills; without it
                // the version line is hidden.
                if(Prefs.getLatestVersionName(context)!=null)
                    content1.setText("v"+Prefs.getLatestVersionName(context)+" available");
                else
                    content1.setVisibility(View.GONE);
                content2.setText(context.getResources().getString(R.string.app_update_dialog_title));
                dualBtnLayout.setVisibility(View.GONE);
                singleBtnLayout.setVisibility(View.VISIBLE);
                btnSingle.setText(context.getResources().getString(R.string.btn_update_now));
                // The single button carries the update label and gets the listener that handles
                // the update.
                btnSingle.setOnClickListener(new RateAppClickListener(this,context, mDialog));
                break;
        }
        return baseView;
    }

    /**
     * Parses the stored JSON on every call. Gson returns null for null input, and any parse
     * exception also gives null, so callers treat null as "defaults not available".
     */
    public static FkDefaults getDefaults(Context context){
        Gson gson = new Gson();
        FkDefaults defaults;
        try{
            defaults = gson.fromJson(Prefs.getDefaultsJson(context),FkDefaults.class);
        }catch(Exception e){
            defaults = null;
        }
        return defaults;
    }

    public double getDollarRate(Context context){
        // The stored flat rate uses -1 to mean none was found. If it was never saved, parsing the
        // missing value throws, so saveFlatRate must run first.
        return Double.parseDouble(Prefs.getFlatRate(context));
    }

    /**
     * Looks up the user's verified ISO with exact equality, unlike getCallRate's LIKE, and stores
     * the first row's flat rate. It stores -1 when no row matches, which the readers check before
     * falling back to the stored native rate.
     */
    public void saveFlatRate(Context c){
        double flat_rate = -1;
        String selectContact = FkLiveCallRates.Columns.COUNTRY_ISO.getName()+"=?";
        Cursor cursorFkLiveCallRates = c.getContentResolver().query(FkContent.FkLiveCallRates.CONTENT_URI, FkContent.FkLiveCallRates.PROJECTION, selectContact, new String[]{getCountryIso(c)}, null);
        cursorFkLiveCallRates.moveToFirst();
        if(cursorFkLiveCallRates.getCount()>0)
            flat_rate = cursorFkLiveCallRates.getDouble(cursorFkLiveCallRates.getColumnIndex(FkLiveCallRates.Columns.FLAT_RATE.getName()));
        closeCursor(cursorFkLiveCallRates);
        Prefs.saveFlatRate(c, "flatrate", String.valueOf(flat_rate));
    }

    public boolean contactExists(Context context, String nativeNumber, String contactName) {
        Log.e("xxx", "In checkIfFreekallContactExists");
        // PhoneLookup matches numbers the way the contacts provider does, so formatting
        // differences in nativeNumber still find the contact.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(nativeNumber));
        Cursor cursor = context.getContentResolver().query(contactUri, null, null, null, null);
        Log.e("xxx", "Cursor count : " + cursor.getCount());
        try {
            // Any matching row counts; the cursor is closed in finally on every path.
            if (cursor.moveToFirst()) {
                return true;
            }

        } catch (Exception e) {
            Log.e("xxx", "Exception " + e);
            System.out.println(e.getStackTrace());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public boolean deleteContact(Context context, String nativeNumber, String contactName){
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(nativeNumber));
        Cursor cursor = context.getContentResolver().query(contactUri, null, null, null, null);
        Log.e("xxx", "cursor count : "+cursor.getCount());
        try {
            if (cursor.moveToFirst()) {
                // Only the first match is deleted. Deleting by lookup key removes the whole
                // aggregated contact, not just the phone row.
                String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY));
                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                context.getContentResolver().delete(uri, null, null);
                return true;
            }

        } catch (Exception e) {
            Log.e("xxx", "Exception " + e);
            System.out.println(e.getStackTrace());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Builds one batch. Operation 0 inserts a raw contact with null account type and name, which
     * the contacts provider treats as a local contact. Every later data row uses a back-reference
     * to index 0 for its raw contact ID, so the raw-contact insert must stay first. A failure of
     * the batch is only printed.
     */
    public void addDefaultContact(Context context, FkDefaults defaults) {

            String nickName = context.getResources().getString(R.string.freekall_contact_name);
            String cOutNo = defaults.cOutNo;
            String vOutNo = defaults.vOutNo;
            String mailId = context.getResources().getString(R.string.freekall_mail);
            String organisation = context.getResources().getString(R.string.freekall_company);


            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)

                    .build());

            ContentValues values = new ContentValues();
            // The photo row is built with rawContactId -1, so newDataInsertBuilder gives it the
            // same back-reference to operation 0.
            values.put(ContactsContract.Data.DATA15, drawableToBytes(context, R.drawable.app_large));
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            ops.add(newDataInsertBuilder(-1, values).build());


            if (nickName != null) {
                // The name goes in as the StructuredName display name.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, nickName).build());
            }

            // cOutNo is stored as a mobile number and vOutNo, below, as a home number; either is
            // skipped when the defaults leave it null.
            if (cOutNo != null) {
                ops.add(ContentProviderOperation.newInsert(
                        ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                cOutNo)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
            }

            if (vOutNo != null) {
                ops.add(ContentProviderOperation.newInsert(
                        ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                vOutNo)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_HOME).build());
            }

            if (!"".equals("")) {
                ops.add(ContentProviderOperation.newInsert(
                        ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                "")
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
            }

            if (mailId != null) {
                // The resource mail address is added as a work email.
                ops.add(ContentProviderOperation.newInsert(
                        ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(
                                ContactsContract.CommonDataKinds.Email.DATA, mailId)
                        .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                                ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                        .build());
            }


            if (!organisation.equals("")
                    && (!"".equals(""))) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
                                0)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                        .withValue(
                                ContactsContract.CommonDataKinds.Organization.COMPANY,
                                organisation)
                        .withValue(
                                ContactsContract.CommonDataKinds.Organization.TYPE,
                                ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                        .withValue(
                                ContactsContract.CommonDataKinds.Organization.TITLE,
                                "")
                        .withValue(
                                ContactsContract.CommonDataKinds.Organization.TYPE,
                                ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                        .build());
            }

            try {
                // applyBatch runs the operations in list order, so the back-references resolve
                // against the raw contact inserted first.
                context.getContentResolver().applyBatch(ContactsContract.AUTHORITY,ops);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    byte[] drawableToBytes(Context context, int drawable){
        // The cast expects the resource to decode to a BitmapDrawable; any other drawable type
        // throws ClassCastException.
        BitmapDrawable bitDw = ((BitmapDrawable) context.getResources().getDrawable(drawable));

        Bitmap bmp = bitDw.getBitmap();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // JPEG at quality 100 gives the byte array that addDefaultContact stores in the photo
        // row's DATA15 column.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        return stream.toByteArray();
    }

    public ContentProviderOperation.Builder newDataInsertBuilder(long rawContactId,
                                        ContentValues values) {


        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValues(values);


        // -1 means the raw contact is inserted earlier in the same batch, so the ID is taken from
        // the result of operation 0.
        if (rawContactId != -1) {
            builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        } else {
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0);
        }

        return builder;
    }

    public static boolean isNetworkAvailable(Context context){
        boolean isAvailable = true;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns false only when the system reports no active network.
        if (activeNetwork == null)
            isAvailable = false;
        return  isAvailable;
    }
    /**
     * Shows the custom toast layout with the body font, centered vertically, for the long
     * duration.
     */
    public static void showToast(Context context, String message){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_layout, null, false);

        TextView text = (TextView) layout.findViewById(R.id.toastText);
        text.setTypeface(FontManager.getTypeface(FontManager.BODY, context));
        text.setText(message);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show(); // display toast
    }

    public static int getMaxContactId(Context context){
        // getLocalContentProvider returns a provider only when it runs in this process, which the
        // cast and getDatabase call rely on.
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient("com.fk.db.provider.FkProvider");
        FkProvider provider = (FkProvider) client.getLocalContentProvider();
        SQLiteStatement stmt = provider.getDatabase(context).compileStatement(String.format("SELECT MAX(%s) FROM %s", FkContacts.Columns.CONTACT_ID , "fkContacts"));
        // The long result is cast to int on return, so IDs above the int range would wrap. The
        // statement is closed before the client is released.
        long maxContactId = stmt.simpleQueryForLong();
        stmt.close();
        client.release();
        return (int)maxContactId;
    }

    /**
     * The result depends only on the row count. The max-ID values are only logged, and the cursor
     * dump writes every stored contact to the debug log.
     */
    public boolean hasStoredContacts(Context c) {
        Cursor cursor = ContactCursors.queryContacts(c);
        cursor.moveToFirst();

        logDebug("NewContact", "cursor :: "+DatabaseUtils.dumpCursorToString(cursor));

        int count = cursor.getCount();
        closeCursor(cursor);
        logError("NewContact", "dbMaxContactId = "+getMaxContactId(c));
        logError("NewContact", "AppPreferences.getDeviceMaxContactID(c) = "+Prefs.getDeviceMaxContactId(c));
        logError("NewContact", "count = "+count);
        return count>0;
    }

    /**
     * Reads the cached credits of the signed-in user; no request is made here.
     */
    public double getAvailableCredits(Context context) {return UserStorage.getInstance(context).getPresentUser().userCredits.available_credits;
    }

    public static OkHttpClient createOkHttpClient(Context c){
        OkHttpClient tClient = new OkHttpClient();
        try {
            // Loads a BKS keystore from a raw resource and builds trust managers from it alone.
            // The TLS socket factory on the client then accepts only servers whose chains lead to
            // those certificates.
            KeyStore trusted = KeyStore.getInstance("BKS");

            InputStream keystore = c.getResources().openRawResource(R.raw.fksrvtrustkeystore);
            try {
                trusted.load(keystore,"KEYSTORE_PASSWORD".toCharArray());
            } finally {
                // Closed in finally, so the stream is released even when loading the keystore
                // throws.
                keystore.close();
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            trustManagerFactory.init(trusted);

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

            tClient.setSslSocketFactory(sslContext.getSocketFactory());

        } catch (KeyStoreException  | IOException | NoSuchAlgorithmException | CertificateException | KeyManagementException e) {
            // On any of the listed failures the client is still returned, without the custom
            // socket factory, so it uses OkHttp's default trust.
            e.printStackTrace();
        }
        return tClient;
    }

    public static String getAppVersionName(Context context) {
        // Returns null when the package lookup fails.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Unlike getAppVersionName, a failed lookup here ends in an unchecked exception
            // instead of a fallback value.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static void cacheLatestAppVersion(Context context){
        // Copies the latest version code and name from the stored defaults into their own Prefs
        // keys, where the update dialog reads the name; nothing changes when the defaults are
        // missing.
        FkDefaults defaults = getDefaults(context);
        if(defaults!=null){
            Prefs.saveLatestVersionCode(context, "LatestAppVersionCode", defaults.latestAppVersionCode);
            Prefs.saveLatestVersionName(context, "LatestAppVersionName", defaults.latestAppVersionName);
        }
    }

}
