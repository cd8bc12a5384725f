package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's FacebookError, unchecked as the SDK's is.
 */
public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
