package com.garbelia.jira.workflow.manager;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Map;

public interface MailWorkflowManager {

    /**
     * Meta attribute key that marks transitions the mail handler may perform. It is also passed as
     * a workflow input with the value "true".
     */
    final String MAIL_HANDLER_RESERVED_TRANSITION = "mailhandler.reserved.transition";

    /**
     * Performs a transition thanks to a flag defined as a transition's metadata
     *
     * @return TRUE if a transition has been performed
     */
    public boolean initiateWorkflow(final Issue _issue);

    /**
     * Performs a transition thanks to a defined flag as a transition's metadata
     *
     * @return TRUE if a transition has been performed.
     */
    public boolean initiateWorkflow(final Issue _mutableIssue, TransitionCaller transitionCaller);

    /**
     * Tries a transition provided by an ActionDescriptor, passing the caller's transition parameters and additional inputs
     *
     * @return TRUE if the transition has been performed.
     */
    public boolean tryTransition(
            final Issue _issue,
            ActionDescriptor _action,
            final TransitionCaller transitionCaller);

    /**
     * Finds all available Actions of the issue, passing the given flag as an input
     */
    public Map<Integer, ActionDescriptor> getAvailableActions(MutableIssue issueObject, String flag);


}
