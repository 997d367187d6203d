// Stand-in for the old Facebook SDK's FacebookError: an error reply from Facebook (unchecked).
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
