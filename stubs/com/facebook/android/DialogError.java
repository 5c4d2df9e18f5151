/*
 * Stand-in for the Facebook SDK's sign-in dialog error (see README.md).
 */
package com.facebook.android;

public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;
}
