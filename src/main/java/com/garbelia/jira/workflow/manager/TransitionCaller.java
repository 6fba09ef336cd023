package com.garbelia.jira.workflow.manager;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.util.ErrorCollection;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Map;

/**
 * Provides methods to parametrize the performing of transitions for a given Workflow Manager.
 */
public interface TransitionCaller {

    /**
     * The returned map is handed to the transition as its field parameters.
     */
    Map getTransitionParameters(final MutableIssue _mutableIssue, ActionDescriptor _action);

    Map getAdditionalInputs(final Issue _issue, final ActionDescriptor _action);

    /**
     * Meta attribute key a transition must carry to be chosen. It is also put into the inputs used
     * to list available actions.
     */
    String getTransitionFlag();

    /**
     * Tells whether a transition may be performed even if it has a View defined.
     */
    boolean transitionEvenWithScreen();

    void setErrorCollection(ErrorCollection _errorCollection);

    ErrorCollection getErrorCollection();

    /**
     * initiateWorkflow sets this to true once a flagged action is selected, before it is
     * attempted.
     */
    void setTransitionFound(boolean _transitionFound);

    boolean isTransitionFound();


}
