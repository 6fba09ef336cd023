// Stand-in for Crowd's User: a directory user as Jira's older APIs hand it around.
package com.atlassian.crowd.embedded.api;

public interface User {

	/** @return the user name */
	String getName();

	String getDisplayName();

	String getEmailAddress();

	boolean isActive();
}
