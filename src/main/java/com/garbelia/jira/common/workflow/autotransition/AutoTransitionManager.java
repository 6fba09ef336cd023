/*
 * Contract for finding and running automatic transitions. Callers can ask which actions qualify,
 * whether exactly one applies, or run one. tryTransition reports problems in an ErrorCollection,
 * and its last argument decides whether an unknown action id counts as an error.
 */
package com.garbelia.jira.common.workflow.autotransition;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.util.ErrorCollection;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface AutoTransitionManager {
  public boolean performAutoTransition(Issue _issue);

  /**
   * Raw List, which the shown implementation fills with ActionDescriptor objects.
   */
  public List getAutoTransitionActions(Issue _issue);

  public boolean hasApplicableAutoTransition(Issue _issue);

  public Map getAvailableActions(MutableIssue _mIssue, Map<String, Object> _additionalInputs);

  public boolean isActionCandidate(ActionDescriptor _actionDescriptor);

  public boolean tryAutoTransition(Issue _issue, ActionDescriptor _action);

  public ErrorCollection tryTransition(MutableIssue _mutableIssue, int _actionId, Map<String, Object> _transitionParameters,
      Map<String, Object> _additionalInputs, boolean failsIfInvalidAction);

  public Collection<ActionDescriptor> getAvailableFlaggedActions(MutableIssue _mIssue, Map<String, Object> _additionalInputs);
}
