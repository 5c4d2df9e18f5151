/*
 * Stand-in for the Facebook SDK's server error (see README.md).
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
