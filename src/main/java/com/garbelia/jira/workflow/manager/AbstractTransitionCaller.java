package com.garbelia.jira.workflow.manager;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * A basic implementation of TransitionCaller.
 */
public abstract class AbstractTransitionCaller implements TransitionCaller {

    /**
     * Starts empty, so getErrorCollection never returns null before a failure.
     * DefaultMailWorkflowManager replaces it only when a transition reports errors.
     */
    private ErrorCollection errorCollection = new SimpleErrorCollection();

    /**
     * Set to true by initiateWorkflow when a flagged action is picked, even if that transition
     * then fails.
     */
    private boolean transitionFound = false;

    /**
     * The default implementation provides no transition parameters.
     */
    @Override
    public Map getTransitionParameters(MutableIssue _issue, ActionDescriptor _action) {
        return new HashMap();
    }

    /**
     * The default implementation for setting the MAIL_HANDLER_RESERVED_TRANSITION flag.
     *
     * @see MailWorkflowManager#MAIL_HANDLER_RESERVED_TRANSITION
     */
    @Override
    public Map getAdditionalInputs(Issue _issue, ActionDescriptor _action) {
        Map inputs = new HashMap();
        // The reserved flag goes to the transition as an additional input, so workflow code can
        // tell a mail-handler call.
        inputs.put(MailWorkflowManager.MAIL_HANDLER_RESERVED_TRANSITION, "true");
        return inputs;
    }

    /**
     * The default flag is MAIL_HANDLER_RESERVED_TRANSITION.
     *
     * @see MailWorkflowManager#MAIL_HANDLER_RESERVED_TRANSITION
     */
    @Override
    public String getTransitionFlag() {
        return MailWorkflowManager.MAIL_HANDLER_RESERVED_TRANSITION;
    }

    /**
     * The default implementation accepts transition only if no View is defined.
     */
    @Override
    public boolean transitionEvenWithScreen() {
        // With false, getReservedActions skips any flagged transition that has a view.
        return false;
    }

    /**
     * @return the errorCollection
     */
    public ErrorCollection getErrorCollection() {
        return errorCollection;
    }

    /**
     * @param errorCollection the errorCollection to set
     */
    public void setErrorCollection(ErrorCollection errorCollection) {
        this.errorCollection = errorCollection;
    }

    /**
     * Tells if a transition to perform has been selected.
     */
    public boolean isTransitionFound() {
        return transitionFound;
    }

    @Override
    public void setTransitionFound(boolean transitionFound) {
        this.transitionFound = transitionFound;
    }
}
