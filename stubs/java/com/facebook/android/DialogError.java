package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's DialogError: the sign-in dialog failed.
 */
public class DialogError extends Exception {
}
