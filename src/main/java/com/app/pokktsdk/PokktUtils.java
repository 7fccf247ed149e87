/*
 * Shared static helpers for the SDK: an HTTP GET and a body-carrying request with fixed timeouts,
 * string and JSON checks, and file handling for the cached video and image folders. The network
 * calls return the body only for HTTP 200 and null for other codes. On failure they return an
 * "Exception: ..." text, and they record the last body in lastResponse. Cached files live under
 * getBaseDirectory in per-app folders named by the get*Name helpers. listFiles, getVideoFilePath
 * and deleteVideoRecord treat the first name that File.list returns as the cached entry.
 */
package com.app.pokktsdk;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.storage.HashUtil;
import com.app.storage.Logger;
import com.app.storage.VideoPrefs;

class PokktUtils
{
	/**
	 * Returns false for null, for blank text and for the word null in any case. So " NULL " counts
	 * as empty while " x " does not.
	 */
	static boolean isNotEmpty(String string)
	{
		return !(string == null || (string.trim()).equalsIgnoreCase("") || (string.trim()).equalsIgnoreCase("null") ); 
	}

	/**
	 * Body of the most recent HTTP 200 response from httpGet or httpRequest, or null after any
	 * other status code; an exception leaves it unchanged.
	 */
	private static String lastResponse = null;

	/**
	 * the ad server url written in the code, or the same path on the server named by the
	 * system property adserver.url (such as http://127.0.0.1:8080 for a stand-in)
	 */
	static String serverUrl(String url)
	{
		String base = System.getProperty("adserver.url");
		if (!isNotEmpty(base)) {
			return url;
		}
		return base + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}
	
	static String httpGet(String url) throws IOException
	{

		String response = null;

		InputStream is = null;

		HttpURLConnection connection = null;

		try {  

			URL obj = new URL(url);
			connection =  (HttpURLConnection) obj.openConnection();

			// sets the readtimeout and connection timeout
			connection.setReadTimeout(10000);
			// Read timeout is 10 s and connect timeout is 15 s; either one expiring lands in the
			// catch below.
			connection.setConnectTimeout(15000);

			// For GET request
			connection.setRequestMethod("GET");

			// Open communications link (network traffic occurs here).
			connection.setDoInput(true);
			connection.connect();  
			
			int responseCode = connection.getResponseCode();
			
			// Only 200 counts; any other code, including other 2xx codes, yields null.
			if(responseCode == HttpURLConnection.HTTP_OK) {
				is = connection.getInputStream();  
				response = readStream(is);
				lastResponse = response;
			}
			else{
				lastResponse = null;
				response=null;
			}
			
			return response;

		} catch (Exception e) {
			Logger.logException(e);
			// Failures come back as text instead of an exception, so callers get a non-empty
			// string. Only an IOException from closing the stream in finally reaches the caller.
			response = "Exception: " + e.getMessage();
			return response;

		}finally {
			if (is != null) {
				is.close();
			} 
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	
	static String httpRequest (String serverURL, String payLoad, int postType) throws IOException
	{  

		String response = null;

		InputStream is = null;

		HttpURLConnection connection = null;

		String requestMethod = "";

		// postType 1 sends POST and 2 sends PUT; the tasks shown pass only these two.
		switch (postType) 
		{
			case 1:
				requestMethod = "POST";
				break;
			case 2:
				requestMethod = "PUT";
				break;
			default:
				break;
		}

		try {  

			URL obj = new URL(serverURL);
			connection =  (HttpURLConnection) obj.openConnection();

			// sets the readtimeout and connection timeout
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(15000);

			// For POST request
			connection.setRequestMethod(requestMethod);

			// Open communications link (network traffic occurs here).
			connection.setDoInput(true);
			connection.setDoOutput(true);

			// writing bytes
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			// The body must be written and the stream closed before getResponseCode reads the
			// reply.
			wr.writeBytes(payLoad);
			wr.flush();
			wr.close();
			int responseCode = connection.getResponseCode();

			if(responseCode == HttpURLConnection.HTTP_OK) 
			{
				is = connection.getInputStream();  
				response = readStream(is);
				lastResponse = response;
			}
			else
			{
				lastResponse = null;
				response=null;
			}
			return response;

		} 
		catch (Exception e) 
		{
			Logger.logException(e);
			response = "Exception: " + e.getMessage();
			return response;
		}
		finally {
			if (is != null) {
				is.close();
			} 
			if (connection != null) {
				connection.disconnect();
			}
		} 
	}
	
	private static String readStream(InputStream is) {
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        String line;
        String whole = "";
        try {
            while ((line = reader.readLine()) != null) {
                // Each line gets a trailing newline, so "a\r\nb" comes back as "a\nb\n". After an
                // IOException, the lines read so far are returned.
                whole = whole + line + '\n';
            }
            return whole;
        } catch (IOException ioe) {
            Logger.logException(ioe);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                	Logger.logException(e);
                }
            }
        }
        return whole;
    }

	
	/**
	 * Combined with the isDebugMode argument of getVideoFilePath; when both are true, an existing
	 * video folder is emptied.
	 */
	static boolean debugMode = true ;

	static boolean isDebugMode() {
		return debugMode;
	}

	
	//Check if external Storage is available 
	static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
	
	static String getVideoFilePath (Context context,
			 String videoURL,
			 String previewName,
			 String videoRecordName, boolean isDebugMode) 
	{
		String videoFileName = "";
		String videoDirectory = "";
		
		try 
		{	
			if (isNotEmpty(videoURL)) 
			{
				try 
				{
					videoURL = URLDecoder.decode(videoURL, "UTF-8");
				} catch (UnsupportedEncodingException e1) 
				{
					Logger.logException(e1);
				}
				
				// Obtain the extension of video file from the last path segment, without a query string
				String fileName = videoURL.substring(videoURL.lastIndexOf("/") + 1).trim();
				String filePath = fileName.split("\\?")[0];
				String fileExtension = (filePath.contains(".")) ? filePath.substring(filePath.lastIndexOf(".")).trim() : "";

				// For .../clip.mp4?v=2, fileName is clip.mp4?v=2, filePath is clip.mp4 and the
				// extension is .mp4. That gives "." + md5 of clip.mp4?v=2 + ".mp4". Because the
				// hash covers the query, another query gives another file, and a name without a
				// dot gets no extension.
				videoFileName = "." + HashUtil.md5(fileName) + fileExtension;
			} 
			else if(listFiles (context, videoRecordName) != null)
			{
				// With no URL, the first name in the record folder is reused. If that folder is
				// missing or empty, videoFileName stays "" and the result ends in "/".
				videoFileName = listFiles (context, videoRecordName).get(0);
			}

			// preparing Video Directory name
			videoDirectory = getBaseDirectory (context , videoRecordName);

			// File handle for the video directory
			File videoDir = new File(videoDirectory);

			if (videoDir != null) {
				// mkdir creates only the last folder level. An existing folder is emptied when
				// both debug flags are true, which happens after videoFileName was chosen above.
				if (!videoDir.exists()) {
					videoDir.mkdir();
				} else {
					// clear cached files in debug mode
					if (PokktUtils.isDebugMode() && isDebugMode) {
						PokktUtils.deleteRecursively(videoDir);
					}
				}
			}

		} catch (Exception e) 
		{
			Logger.logException(e);
		}
		// Also returned after an exception, so the path may be partial, for example "/" + name
		// when getBaseDirectory gave "".
		return videoDirectory + "/" + videoFileName;
	}
	
	// Get the absolute path of a particular file/Directory
	
	static String getBaseDirectory(Context context, String fileName) {
		String directoryName = "";
		try {
			// Uses external app storage when it is mounted, else the internal files dir; for
			// example, ".PV_abc" gives <externalFilesDir>/.PV_abc. If getExternalFilesDir returns
			// null, the exception is caught and "" is returned.
			if (PokktUtils.isExternalStorageMounted()) {
				directoryName = context.getExternalFilesDir(null)
						.getPath() + "/" + fileName;
			} else {
				directoryName = context.getFilesDir() + "/" + fileName;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return directoryName;
	}
	
	
	// Deletes the files directly inside a directory, or the file itself
	static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			String[] files = file.list();
			// A subdirectory is deleted only when it is already empty, since File.delete fails
			// otherwise. The result is only logged, and the directory itself stays.
			for (int i = 0; i < files.length; i++) {
				File child = new File(file, files[i]);
				boolean deleted = child.delete();
				Logger.logError("Delete :: " + files[i] + " :: " + deleted);
			}
		} else {
			if (file.exists()) {
				file.delete();
			}
		}
	}
	
	
	// Get the list of files.
	static ArrayList<String> listFiles(Context context, String fileName) {

		try 
		{
			File base = null;

			base = new File(getBaseDirectory(context, fileName));

			// A missing folder is created and null is returned. null also comes back for an empty
			// folder, a plain file or an exception, so callers test for null before get(0). Names
			// keep File.list order, which is unspecified.
			if (!base.exists()) {
				base.mkdir();

			} else {
				if (base.isDirectory()) {
					String[] content = base.list();
					if (content.length > 0) {
						return new ArrayList<String>(Arrays.asList(content));
					}
				}
			}

		} 
		catch (Exception e)
		{
			Logger.logException(e);
		}
		return null;
	}
	
	// returns string value of the json key passed as parameter
	static String getJsonString(JSONObject jsonobj, String jsonKey) {

		String tempString = "";
		try {

			// A missing key is logged and gives ""; found values are trimmed.
			tempString = jsonobj.getString(jsonKey).trim();

		} catch (JSONException jex) {
			Logger.logException(jex);
		}
		return tempString;
	}
	
	
	// Delete the video record file and the image info file
		public static void deleteVideoRecord(Context context)
		{
			try 
			{
				// Prefs are cleared first, then the first entry in the video record folder and in
				// the image info folder is removed. An entry that is a folder only loses its
				// direct files.
				VideoPrefs.clear();
				
				if (listFiles (context, PokktUtils.getVideoRecordName(context, PokktManager.secrety_application_id)) != null)
					PokktUtils.deleteRecursively(new File(PokktUtils.getBaseDirectory(context, PokktUtils.getVideoRecordName(context, PokktManager.secrety_application_id))+ "/" + listFiles (context, PokktUtils.getVideoRecordName(context, PokktManager.secrety_application_id)).get(0)));
				
				if (listFiles (context, PokktUtils.getImageInfoName(context, PokktManager.secrety_application_id)) != null)
					PokktUtils.deleteRecursively(new File(PokktUtils.getBaseDirectory(context, PokktUtils.getImageInfoName(context, PokktManager.secrety_application_id))+ "/" + listFiles (context, PokktUtils.getImageInfoName(context, PokktManager.secrety_application_id)).get(0)));
				
				// Marks the SDK inactive only when a PokktManager instance exists.
				if (PokktManager.pokktManager != null)
				{
					PokktManager.pokktManager.setSdkActive(false);
				}
				
				if(Logger.isDebugEnabled())
				{
					Toast.makeText(context, "No video campaigns avilable right now." , Toast.LENGTH_LONG).show();
				}

			}
			catch(Exception e)
			{
				Logger.logErrorWithException("Inside deleteVideoRecord() :: ", e);
			}

		}
		
		// Copying of file
		public static void copyFile(File srcFile, File destFile)
		{
			InputStream oInStream = null;
			OutputStream oOutStream= null;

			try 
			{
				oInStream = new FileInputStream(srcFile);
				oOutStream = new FileOutputStream(destFile);

				// Copies in 4 KB chunks until read returns -1. An error stops the copy and is only
				// logged, which can leave a partial destFile.
				byte[] oBytes = new byte[4096];

				int nLength;
				while (true)
				{
					nLength = oInStream.read(oBytes);
					if (nLength == -1) break;
					oOutStream.write(oBytes, 0, nLength);
				}
			}
			catch (FileNotFoundException e) 
			{
				Logger.logException(e);
			}
			catch (IOException e) 
			{
				Logger.logException(e); 
			}
			finally
			{
				if(oInStream != null)
				{
					try
					{
						oInStream.close();
					}
					catch(IOException e)
					{
						Logger.logException(e);
					}
				}
				if(oOutStream != null)
				{
					try
					{
						oOutStream.close();
					}
					catch(IOException e)
					{
						Logger.logException(e);
					}
				}
			}
		}
		
		static String getVideoRecordName(Context context, String appId)
		{
			// Each folder name is a fixed prefix, an underscore and the app id. For appId "abc"
			// the four helpers give ".PV_abc", ".PVP_abc", ".PI_abc" and ".PIP_abc".
			return ".PV"+"_"+appId;
		}

		static String getVideoPreviewName(Context context, String appId)
		{
			return ".PVP"+"_"+appId;
		}

		static String getImageInfoName(Context context, String appId)
		{
			return ".PI"+"_"+appId;
		}

		static String getImagePreviewName(Context context, String appId)
		{
			return ".PIP"+"_"+appId;
		}
}
