// Stand-in for Jira's SupportedMethods: annotation naming the HTTP methods a web action command accepts.
package com.atlassian.jira.security.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface SupportedMethods {
	RequestMethod[] value();
}
