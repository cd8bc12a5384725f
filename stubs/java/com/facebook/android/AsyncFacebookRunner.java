package com.facebook.android;

import android.os.Bundle;

import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Stand-in for the Facebook SDK's AsyncFacebookRunner (no Facebook server can be reached here).
 * request runs on a background thread, keeps what was posted in lastRequest and answers with a
 * response made from the request itself.
 */
public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	/**
	 * The parameters of the last request, for whoever wants to see what was posted.
	 */
	public static volatile Bundle lastRequest;

	public AsyncFacebookRunner(Facebook facebook) {
	}

	public void request(String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				lastRequest = parameters;
				byte[] picture = parameters.getByteArray("picture");
				if (picture == null) {
					listener.onFacebookError(new FacebookError("No picture to upload"), state);
					return;
				}
				listener.onComplete("{\"method\":" + JSONObject.quote(parameters.getString("method"))
						+ ",\"http\":" + JSONObject.quote(httpMethod)
						+ ",\"caption\":" + JSONObject.quote(parameters.getString("caption"))
						+ ",\"bytes\":" + picture.length + "}", state);
			}
		}.start();
	}
}
