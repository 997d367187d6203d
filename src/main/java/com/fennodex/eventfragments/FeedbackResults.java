/*
 * Holds one question's id, title and comment, each starting as an empty string.
 */
package com.fennodex.eventfragments;

public class FeedbackResults {
	String questionId = "";
	String questionTitle = "";
	String comment = "";
}
