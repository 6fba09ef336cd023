// Stand-in for Jira's VelocityRequestContext: the base URLs that templates use for links.
package com.atlassian.jira.util.velocity;

public interface VelocityRequestContext {

	/** @return the base URL of this request */
	String getBaseUrl();

	/** @return Jira's configured base URL */
	String getCanonicalBaseUrl();
}
