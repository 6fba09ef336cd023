// Stand-in for Jira's RequestMethod: the HTTP methods a web action may accept.
package com.atlassian.jira.security.request;

public enum RequestMethod {
	GET, POST, PUT, DELETE, HEAD, OPTIONS
}
