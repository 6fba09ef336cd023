/*
 * Moves a Jira issue through a workflow transition chosen by a metadata flag. initiateWorkflow
 * resolves a mutable issue and asks the workflow engine for the actions available with the
 * caller's flag set as an input. It keeps only the actions whose meta attributes contain that flag
 * and that either have no view or whose caller accepts one, then fires the first that remains.
 * tryTransition gathers the caller's parameters and inputs, then validates and progresses the
 * transition with issue indexing switched on. The caller object is the shared state: it receives
 * the transition-found flag and any error collection.
 */
package com.garbelia.jira.workflow.manager;

import com.garbelia.jira.component.ComponentProvider;
import com.garbelia.jira.workflow.WorkflowTransitionUtilImpl;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.ImportUtils;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.atlassian.jira.workflow.IssueWorkflowManager;
import com.atlassian.jira.workflow.WorkflowManager;
import com.opensymphony.util.TextUtils;
import com.opensymphony.workflow.Workflow;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import fr.garbelia.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultMailWorkflowManager implements MailWorkflowManager {

    private Logger log = Logger.getLogger(DefaultMailWorkflowManager.class);

    private final WorkflowManager workflowManager;
    private final IssueWorkflowManager issueWorkflowManager;
    private final IssueManager issueManager;

    public DefaultMailWorkflowManager(WorkflowManager _workflowManager,
                               IssueWorkflowManager _issueWorkflowManager,
                               IssueManager _issueManager) {
        this.issueWorkflowManager = _issueWorkflowManager;
        this.issueManager = _issueManager;
        this.workflowManager = _workflowManager;
    }

    @Override
    public boolean initiateWorkflow(Issue _issue) {
        // An empty anonymous subclass, so every hook keeps its default: the reserved mail-handler
        // flag, no transition parameters, and no transitions that have a view.
        TransitionCaller transitionCaller = new AbstractTransitionCaller() {
        };
        return initiateWorkflow(_issue, transitionCaller);
    }

    @Override
    public boolean initiateWorkflow(Issue _issue, TransitionCaller transitionCaller) {
        final MutableIssue mIssue;
        // Reuses the given instance when it is already mutable; otherwise the issue is reloaded by
        // id from the issue manager.
        if (_issue instanceof MutableIssue) {
            mIssue = (MutableIssue) _issue;
        } else {
            mIssue = issueManager.getIssueObject(_issue.getId());
        }

        // There are two filters here: first the engine's availability check with the flag passed
        // as an input, then the meta attribute check in getReservedActions.
        Collection<ActionDescriptor> availableActions = getReservedActions(
                getAvailableActions(mIssue, transitionCaller.getTransitionFlag()).values(), transitionCaller);
        if (!availableActions.isEmpty()) {
            // When several actions qualify, only the first in the engine's order is tried, and the
            // LinkedHashMap keeps that order. For example, if ids 11 and 21 both carry the flag
            // and 11 is listed first, 11 is attempted and 21 is ignored.
            ActionDescriptor actionDescriptor = availableActions.iterator().next();
            // The flag is set before the attempt, so a caller can tell "no flagged transition"
            // (false, flag unset) from "transition found but failed" (false, flag set, errors
            // stored on the caller).
            transitionCaller.setTransitionFound(true);
            return tryTransition(_issue, actionDescriptor, transitionCaller);
        } else {
            return false;
        }
    }

    @Override
    public Map<Integer, ActionDescriptor> getAvailableActions(MutableIssue issueObject, String flag) {
        Project project = issueObject.getProjectObject();
        Map<Integer, ActionDescriptor> availableActions = new LinkedHashMap<Integer, ActionDescriptor>();

        // Without a workflow id the engine cannot be queried, so an empty map is returned, which
        // initiateWorkflow treats as nothing to do.
        if (issueObject.getWorkflowId() == null) {
            log.warn("!!! Issue " + issueObject.getKey() + " has no workflow ID !!! ");
            return availableActions;
        }

        // The issue is reloaded by id, independently of the instance passed in, and handed to the
        // engine under ORIGINAL_ISSUE_KEY alongside it.
        Issue originalIssue = issueManager.getIssueObject(issueObject.getId());
        try {
            Workflow wf = getWorkflow();
            WorkflowDescriptor wd = workflowManager.getWorkflow(issueObject).getDescriptor();

            HashMap<String, Object> inputs = new HashMap<String, Object>();
            inputs.put("pkey", project.getKey());
            inputs.put("issue", issueObject);
            // The caller's flag is added as an input set to "true", so conditions evaluated by
            // getAvailableActions can read it.
            inputs.put(flag, "true");
            inputs.put(WorkflowTransitionUtilImpl.ORIGINAL_ISSUE_KEY, originalIssue);

            final int[] actionIds = wf.getAvailableActions(issueObject.getWorkflowId(), inputs);
            for (int actionId : actionIds) {
                ActionDescriptor action = wd.getAction(actionId);
                // Ids the engine reports but the descriptor lacks are logged and skipped, rather
                // than failing the whole lookup.
                if (action == null) {
                    log.error("State of issue [" + issueObject
                            + "] has an action [id=" + actionId
                            + "] which cannot be found in the workflow descriptor");
                } else {
                    availableActions.put(actionId, action);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the actions collected so far are returned, so the map may
            // be partial or empty.
            log.error("Exception: " + e, e);
        }
        return availableActions;
    }

    public Workflow getWorkflow() {
        // The workflow is built for the currently authenticated user, so user-based conditions are
        // evaluated for that user.
        final ApplicationUser user = getJiraAuthenticationContext().getUser();
        return workflowManager.makeWorkflow(user);
    }

    /**
     * @return The jira authentication context
     */
    private JiraAuthenticationContext getJiraAuthenticationContext() {
        return ComponentAccessor.getJiraAuthenticationContext();
    }

    /**
     * Return only Actions that carry the caller's flag and are allowed to be performed.
     */
    public Collection<ActionDescriptor> getReservedActions(Collection<ActionDescriptor> _availableActions
        , TransitionCaller _transitionCaller) {
        Collection<ActionDescriptor> allowedActions = new ArrayList<ActionDescriptor>();
        if (!_availableActions.isEmpty()) {
            for (ActionDescriptor actionDescriptor : _availableActions) {
                Map metaAttributes = actionDescriptor.getMetaAttributes();
                // An action qualifies only if its meta attributes contain the caller's flag as a
                // key; the attribute's value is not checked.
                if (metaAttributes.containsKey(_transitionCaller.getTransitionFlag())) {
                    // A non-empty view means the transition has a screen, and it is rejected
                    // unless the caller opts in through transitionEvenWithScreen.
                    if (TextUtils.stringSet(actionDescriptor.getView())
                            && !_transitionCaller.transitionEvenWithScreen()) {
                        // then it has the flag, but we do not know what to display, so we cannot use this flag !!!
                        log.warn("The Transition [" + actionDescriptor.getName() + "] allowed for MailHandler is not usable,"
                                + " because it has also a View defined !!!");
                        continue;
                    }
                    allowedActions.add(actionDescriptor);
                }
            }
        }
        return allowedActions;
    }

    @Override
    public boolean tryTransition(final Issue _issue,
                                 final ActionDescriptor _action,
                                 final TransitionCaller transitionCaller) {

        boolean transitionPerformed = false;

        final MutableIssue mIssue;
        if (_issue instanceof MutableIssue) {
            mIssue = (MutableIssue) _issue;
        } else {
            mIssue = issueManager.getIssueObject(_issue.getId());
        }

        // Parameters and inputs come from the caller. The defaults are an empty parameter map and
        // an input map holding only the reserved flag set to "true".
        final Map transitionParameters = transitionCaller.getTransitionParameters(mIssue, _action);

        final Map additionalInputs = transitionCaller.getAdditionalInputs(mIssue, _action);

        // The trailing true argument is not read by the overload below.
        ErrorCollection errors = tryTransition(mIssue, _action.getId(), transitionParameters, additionalInputs, true);
        if (errors.hasAnyErrors()) {
            log.error(errors.toString());
            // The errors are handed to the caller; this is how callers of initiateWorkflow learn
            // why it returned false.
            transitionCaller.setErrorCollection(errors);
        } else {
            transitionPerformed = true;
        }

        return transitionPerformed;
    }

    public ErrorCollection tryTransition(final MutableIssue _mutableIssue,
                                         final int _actionId,
                                         final Map<String, Object> _transitionParameters,
                                         final Map<String, Object> _additionalInputs,
                                         @SuppressWarnings("unused") boolean failsIfInvalidAction) {
        ErrorCollection errors = new SimpleErrorCollection();
        // The indexing switch is forced on for the transition, and the earlier value is restored
        // in the finally block even if validation or progress throws.
        final boolean previouslyIndexing = ImportUtils.isIndexIssues();
        if (!previouslyIndexing) {
            ImportUtils.setIndexIssues(true);
        }

        try {
            // The transition utility is loaded, then given the issue, the action id, the
            // parameters and each additional input before validation runs.
            WorkflowTransitionUtilImpl workflowTransitionUtil = ComponentProvider.loadComponentClass(WorkflowTransitionUtilImpl.class, Collections.emptyList());
            workflowTransitionUtil.setIssue(_mutableIssue);
            workflowTransitionUtil.setAction(_actionId);
            workflowTransitionUtil.setParams(_transitionParameters);

            for (Iterator<Map.Entry<String, Object>> iterator = _additionalInputs.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Object> entry = iterator.next();
                workflowTransitionUtil.addAdditionalInput(entry.getKey(), entry.getValue());
            }

            // Validate the transition first, and progress it only if there are no errors
            errors.addErrorCollection(workflowTransitionUtil.validate());
            // progress runs only when validation produced no errors; otherwise only the validation
            // errors are returned.
            if (!errors.hasAnyErrors()) {
                errors.addErrorCollection(workflowTransitionUtil.progress());
            }

        } finally {
            ImportUtils.setIndexIssues(previouslyIndexing);
        }
        return errors;
    }


}
