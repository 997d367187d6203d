package com.fennodex.twitter;

/**
 * One tweet of a user timeline: its text and its author.
 */
public class Tweet {

	private final String text;
	private final User user;

	public Tweet(String text, User user) {
		this.text = text;
		this.user = user;
	}

	public String getText() {
		return text;
	}

	public User getUser() {
		return user;
	}

	@Override
	public String toString() {
		return text;
	}

	/**
	 * The author of a tweet.
	 */
	public static class User {

		private final String screenName;
		private final String profileImageUrl;

		public User(String screenName, String profileImageUrl) {
			this.screenName = screenName;
			this.profileImageUrl = profileImageUrl;
		}

		public String getScreenName() {
			return screenName;
		}

		public String getProfileImageUrl() {
			return profileImageUrl;
		}
	}
}
