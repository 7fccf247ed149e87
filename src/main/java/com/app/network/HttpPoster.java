package com.app.network;

import com.app.storage.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This class sends http post request to the server.
 */
public class HttpPoster {

	/**
	 * Post data on server using POST method and returns the response.
	 * 
	 * @param urlString
	 * @param nameValuePairList
	 * @return response, or "-1" on failure
	 */
	public static String postData(String urlString,
			List<? extends NameValuePair> nameValuePairList) {

		// Logged only when debug logging is on.
		Logger.logErrorMessage("urlString :: ", urlString);

		String response = "";
		HttpClient client = null;
		BufferedReader rd = null;
		try {
			client = new DefaultHttpClient();
			HttpPost post = new HttpPost(urlString);
			post.setEntity(new UrlEncodedFormEntity(nameValuePairList));
			HttpResponse httpResponse = client.execute(post);

			// Lines are joined with no separator, so line breaks in the body are lost.
			rd = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()), 8000);
			String line = "";
			while ((line = rd.readLine()) != null) {
				response += line;
			}
			Logger.logErrorMessage("postDataOnServerPOST Response: ", response);
		} catch (Exception e) {
			// Any failure, including a bad URL or a null list, yields "-1". An empty body yields
			// "".
			response = "-1";
			Logger.logErrorWithException("Error postDataOnServerPOST() : ", e);
		} finally {
			try {
				if (rd != null)
					rd.close();
			} catch (IOException e) {
				Logger.logException(e);
			}
			if (client != null)
				client.getConnectionManager().shutdown();
		}

		return response;
	}
}
