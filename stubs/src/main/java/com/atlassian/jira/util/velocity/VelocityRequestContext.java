// Stand-in for Jira's VelocityRequestContext: the base URL that templates use for links.
package com.atlassian.jira.util.velocity;

public interface VelocityRequestContext {

	/** @return Jira's configured base URL */
	String getCanonicalBaseUrl();
}
