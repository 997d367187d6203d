package com.fennodex.linkedin;

import com.fennodex.twitter.TwitterActivity;

/**
 * The event post screen, for LinkedIn.
 */
public class ShareLinkedin extends TwitterActivity {

	@Override
	protected String service() {
		return "LinkedIn";
	}
}
