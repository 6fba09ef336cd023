/*
 * Builds the Jira base URL: from the current web request when one is bound to the action context,
 * otherwise from the Velocity request context's canonical base URL, cached in a static field
 * shared by all instances.
 */
package com.garbelia.jira.util;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.util.velocity.DefaultVelocityRequestContextFactory;
import com.atlassian.jira.util.velocity.VelocityRequestContext;

import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

import webwork.action.ActionContext;

public class JiraUrlUtil {
    protected VelocityRequestContext velocityRequestContext;
    boolean hasMultiURL = false;


    protected static String JiraUrlBase;

    public JiraUrlUtil(ApplicationProperties _applicationProperties) {
        velocityRequestContext = new DefaultVelocityRequestContextFactory(_applicationProperties).getJiraVelocityRequestContext();
    }

    protected String getJIRAUrlBase(HttpServletRequest _request) {
        String protocol = "http";
        try {
            URL url = new URL(_request.getRequestURL().toString());
            protocol = url.getProtocol();
        } catch (MalformedURLException e) {
            //nop
        }
        return protocol+"://"+ _request.getServerName() +":"+_request.getServerPort() + _request.getContextPath();
    }

    public String getJIRAUrlBase() {
        HttpServletRequest request = ActionContext.getRequest();
        if (request != null) {
            return getJIRAUrlBase(request);
        }
        // The cached value is reused unless hasMultiURL is set, in which case it is reread on
        // every call without a request.
        if (JiraUrlBase == null || hasMultiURL) {
            JiraUrlBase = velocityRequestContext.getCanonicalBaseUrl();
        }
        return JiraUrlBase;
    }
}
