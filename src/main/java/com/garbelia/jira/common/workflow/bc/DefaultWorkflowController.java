/*
 * Answers workflow questions about an issue by reading meta attributes from the Jira workflow
 * bound to the issue's project and issue type. Most queries look first at the step linked to the
 * issue's current status, then at the global action marked as the edit operation.
 * isConditionApplicable turns such an attribute into a boolean. A literal true or false is parsed;
 * other text is tried first as a web-fragment condition, then as an OSWorkflow condition class.
 * The caller's default is used when nothing applies. The authentication context and OSWorkflow
 * configuration are fetched lazily and cached.
 */
package com.garbelia.jira.common.workflow.bc;

import com.garbelia.jira.common.workflow.condition.ConditionLoadingException;
import com.garbelia.jira.common.workflow.condition.MakeConditionHelper;
import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.operation.IssueOperations;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.plugin.webfragment.model.JiraHelper;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowException;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.plugin.web.Condition;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.InvalidEntryStateException;
import com.opensymphony.workflow.InvalidInputException;
import com.opensymphony.workflow.InvalidRoleException;
import com.opensymphony.workflow.TypeResolver;
import com.opensymphony.workflow.Workflow;
import com.opensymphony.workflow.config.Configuration;
import com.opensymphony.workflow.loader.AbstractDescriptor;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.StepDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;
import com.opensymphony.workflow.ofbiz.OfbizWorkflowContext;
import com.opensymphony.workflow.spi.WorkflowEntry;
import com.opensymphony.workflow.spi.WorkflowStore;

import fr.garbelia.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.exception.NestableRuntimeException;

import webwork.action.ServletActionContext;

public class DefaultWorkflowController implements WorkflowController {
	// Logger
    private static final Logger log = Logger.getLogger(DefaultWorkflowController.class);

    /**
     * Separator for the id lists parsed by getIdsFromMetaAttribute.
     */
    public final static String ITEM_SEPARATOR = ",";
    // Workflow Manager
    protected WorkflowManager workflowManager;
    /**
     * Filled lazily by getConfiguration unless setConfiguration is called first. It is used only
     * when evaluating OSWorkflow class conditions.
     */
    protected Configuration configuration;
    /**
     * Cached on first use by getAuthenticationContext.
     */
    protected JiraAuthenticationContext authenticationContext;

    public DefaultWorkflowController(WorkflowManager _workflowManager) {
        this.workflowManager = _workflowManager;
    }

    /**
     * Get {@code JiraWorkflow} according to given {@code Issue}.
     *
     * @param _issue
     *            given {@code Issue}
     * @return for given {@code Issue}
     * @throws IllegalArgumentException
     * @throws WorkflowException
     */
    protected JiraWorkflow getJiraWorkflow(Issue _issue) throws IllegalArgumentException, WorkflowException {
    	// The workflow is chosen by project and issue type. A missing mapping is reported as
    	// IllegalArgumentException rather than returned as null.
    	Long projectId = _issue.getProjectObject().getId();
        String issueTypeId = _issue.getIssueTypeObject().getId();
        JiraWorkflow jiraWorkflow = workflowManager.getWorkflow(projectId, issueTypeId);
        if (jiraWorkflow == null) {
            throw new IllegalArgumentException("Cannot find workflow for project with id '" + projectId
                    + "' and issue type with id '" + issueTypeId + "'.");
        }
        return jiraWorkflow;
    }

	/**
	 * Runs the workflow's edit global action on the issue's workflow entry, passing fields as the
	 * OSWorkflow inputs. fields must hold the Issue under the key "issue". When the workflow has
	 * no edit action, nothing happens.
	 */
	public void validateIssue(String _remoteUserName, Map<String, Object> fields) throws WorkflowException {
		try {
			// Get Issue
			Issue issue = (Issue) fields.get("issue");
			// Get Workflow
			Workflow workflow = workflowManager.makeWorkflow(_remoteUserName);
			// Get edit Action Descriptor
			ActionDescriptor actionDescriptor = getEditActionDescriptor(issue);
			if (actionDescriptor != null) {
				// Run the edit action on the issue's workflow entry with the given fields
			    long wfId = issue.getLong("workflowId").longValue();

			    // doAction runs the action on the entry identified by the issue's workflowId,
			    // acting as the named user. Failures surface as one of the OSWorkflow exceptions
			    // caught below.
			    workflow.doAction(wfId, actionDescriptor.getId(),  fields);
			}
		} catch (InvalidRoleException e) {
			log.error("Error occurred while creating issue.", e);
			throw new WorkflowException(e);
		} catch (InvalidInputException e) {
			log.error("Error occurred while creating issue.", e);
			throw new WorkflowException(e);
		} catch (InvalidEntryStateException e) {
			log.error("Error occurred while creating issue.", e);
			throw new WorkflowException(e);
		} catch (com.opensymphony.workflow.WorkflowException e) {
			log.error("Error occured while creating issue.", e);
			throw new WorkflowException(e);
		} catch (ClassCastException e) {
			String message = "Error occurred while creating issue. This could be due to a plugin being incompatible " +
								"with this version of JIRA. For more details please consult the logs, and see: " +
								"http://confluence.atlassian.com/x/3McB";

			log.error(message, e);
			throw new WorkflowException(message, e);
		}
	}

	/**
	 * Scans only global actions and returns the first one whose operation-id meta attribute equals
	 * the edit operation's id as a string; step actions are never considered. Resetting
	 * actionDescriptor to null after each non-matching action makes the method return null when
	 * nothing matches, even when the list is not empty.
	 */
	public ActionDescriptor getEditActionDescriptor(Issue _issue) throws WorkflowException {
		ActionDescriptor actionDescriptor = null;
		//  Get jiraWorkflow
		JiraWorkflow jiraWorkflow = getJiraWorkflow(_issue);
		WorkflowDescriptor workflowDescriptor = jiraWorkflow.getDescriptor();
		// Only global actions are searched
		List globalActions = workflowDescriptor.getGlobalActions();
		if (globalActions != null) {
			Iterator iterator = globalActions.iterator();
			while (iterator.hasNext()) {
				actionDescriptor = (ActionDescriptor) iterator.next();
				Map metadata = actionDescriptor.getMetaAttributes();
				if (metadata.containsKey(WorkflowController.JIRA_META_ATTRIBUTE_OPERATION_ID)) {
					String operationId = (String) metadata.get(WorkflowController.JIRA_META_ATTRIBUTE_OPERATION_ID);
					boolean isEditAction = operationId.equals(IssueOperations.EDIT_ISSUE_OPERATION.getId().toString());
					if (isEditAction) {
						return actionDescriptor;
					}
				}
				actionDescriptor = null;
			}
		}
		return actionDescriptor;
	}

	/**
	 * The comparison starts from the constant, so an action without the operation-id attribute
	 * gives false instead of failing.
	 */
	public static boolean isEditOperation(ActionDescriptor _actionDescriptor) {
		boolean isEditOperation = false;
		Map metadata = _actionDescriptor.getMetaAttributes();
		String operationId = (String) metadata.get(WorkflowController.JIRA_META_ATTRIBUTE_OPERATION_ID);
		isEditOperation = IssueOperations.EDIT_ISSUE_OPERATION.getId().toString().equals(operationId);

		return isEditOperation;
	}

	/**
	 * Parses the operation-id meta attribute; for example, "2" gives 2L. Returns null when the
	 * attribute is absent. A non-numeric value makes the Long constructor throw
	 * NumberFormatException.
	 */
	public static Long getOperationId(ActionDescriptor _actionDescriptor) {
		Map metadata = _actionDescriptor.getMetaAttributes();
		if (metadata.containsKey(WorkflowController.JIRA_META_ATTRIBUTE_OPERATION_ID)) {
		    String operationId = (String) metadata.get(WorkflowController.JIRA_META_ATTRIBUTE_OPERATION_ID);
		    if (operationId != null) {
		    	return new Long(operationId);
		    }
		}
		return null;
	}

	/**
	 * Maps the issue's status back to the workflow step linked to it. Returns null when the issue
	 * has no status or no step is linked to that status.
	 */
	public StepDescriptor getCurrentStepDescriptor(Issue _issue) {
		StepDescriptor currentStepDescriptor = null;
		JiraWorkflow workflow = workflowManager.getWorkflow(_issue.getProjectObject().getId(), _issue.getIssueTypeObject().getId());
		// Get the current status.
		Status statusObject = _issue.getStatusObject();
		// Get the current status's id or null if statusObject is null
		String status = null;
		if (statusObject != null) {
	        status = statusObject.getId();
	    }
		if (status != null) {
		    Status currentStatus = ComponentAccessor.getConstantsManager().getStatus(status);
		    currentStepDescriptor = workflow.getLinkedStep(currentStatus);
		}
		return currentStepDescriptor;
	}

	/**
	 * Works like getCurrentStepDescriptor, but when no step is found it falls back to the
	 * workflow's first initial action, which covers an issue still being created. Returns null
	 * only when there is neither a linked step nor an initial action.
	 */
	public AbstractDescriptor getActiveDescriptor(Issue _issue) {
		AbstractDescriptor activeDescriptor = null;
		JiraWorkflow workflow = workflowManager.getWorkflow(_issue.getProjectObject().getId(), _issue.getIssueTypeObject().getId());
		// Get the current status.
		Status statusObject = _issue.getStatusObject();
		// Get the current status's id or null if statusObject is null
		String status = null;
		if (statusObject != null) {
	        status = statusObject.getId();
	    }
		if (status != null) {
		    Status currentStatus = ComponentAccessor.getConstantsManager().getStatus(status);
		    activeDescriptor = workflow.getLinkedStep(currentStatus);
		}
		// Check for initial descriptor (for creations)
		if (activeDescriptor == null) {
			List<ActionDescriptor> initialActions = workflow.getDescriptor().getInitialActions();
			// Use the first initial action
			if (!initialActions.isEmpty()) {
				activeDescriptor = initialActions.iterator().next();
			}
		}
		// Could be null !!!!
		return activeDescriptor;
	}

	/**
	 * Returns null for a null descriptor. Returns an empty map for descriptor types other than
	 * step, action and workflow, so callers must check for null but not for unknown types.
	 */
	public Map getMetaAttributes (AbstractDescriptor _descriptor) {
		// Return
		Map metaAttributes = null;
		if (_descriptor != null) {
	    	if (_descriptor instanceof StepDescriptor) {
	    		metaAttributes = ((StepDescriptor) _descriptor).getMetaAttributes();
	    	} else if (_descriptor instanceof ActionDescriptor) {
	    		metaAttributes = ((ActionDescriptor) _descriptor).getMetaAttributes();
	    	} else if (_descriptor instanceof WorkflowDescriptor) {
	    		metaAttributes = ((WorkflowDescriptor) _descriptor).getMetaAttributes();
	    	} else {
	    		metaAttributes = Collections.EMPTY_MAP;
	    	}
	    }
		return metaAttributes;
	}

	/* (non-Javadoc)
	 * @see com.garbelia.jira.common.workflow.bc.WorkflowController#isWorkable(com.atlassian.jira.issue.Issue)
	 */
	public boolean isWorkable(Issue _issue) {
		// With no attribute on the step or the edit action, an issue counts as workable.
		return isWorkable(_issue, true);
	}

	/* (non-Javadoc)
	 * @see com.garbelia.jira.common.workflow.bc.WorkflowController#isWorkable(com.atlassian.jira.issue.Issue, boolean)
	 */
	public boolean isWorkable(Issue _issue, boolean _defaultValue) {
		return isConditionApplicable(_issue, WorkflowController.JIRA_META_ATTRIBUTE_WORKABLE_ISSUE, _defaultValue);
	}

	/* (non-Javadoc)
	 * @see com.garbelia.jira.common.workflow.bc.WorkflowController#isWorklogTypeRequired(com.atlassian.jira.issue.Issue)
	 */
	public boolean isWorklogTypeRequired(Issue _issue) {
		// With no attribute set, a worklog type is not required.
		return isWorklogTypeRequired(_issue, false);
	}

	/* (non-Javadoc)
	 * @see com.garbelia.jira.common.workflow.bc.WorkflowController#isWorklogTypeRequired(com.atlassian.jira.issue.Issue, boolean)
	 */
	public boolean isWorklogTypeRequired(Issue _issue, boolean _defaultValue) {
		return isConditionApplicable(_issue, WorkflowController.JIRA_META_ATTRIBUTE_WORKLOGTYPE_REQUIRED, _defaultValue);
	}

	/**
	 * Returns the raw attribute value from the current step, or from the edit action when the step
	 * lacks it. An issue without a status gives null without the edit action being checked. A
	 * WorkflowException is rewrapped as an unchecked NestableRuntimeException.
	 */
	protected String getApplicableMetaAttribute(Issue _issue, String _metaAttributeKey) {
		String metaAttributeValue = null;
		try {
			JiraWorkflow workflow = workflowManager.getWorkflow(_issue.getProjectObject().getId(), _issue.getIssueType().getId());
			// Get the current status.
			Status statusObject = _issue.getStatus();
			// Get the current status's id or null if statusObject is null
			String status = null;
			if (statusObject != null) {
		        status = statusObject.getId();
		    }
			// Check if a workflow step is associated to the current status
			if (status != null) {
				StepDescriptor currentStep = workflow.getLinkedStep(ComponentAccessor.getConstantsManager().getStatus(status));
				metaAttributeValue = currentStep == null ? null : (String) currentStep.getMetaAttributes().get(_metaAttributeKey);
				// If still null, look at edit action
				if (metaAttributeValue == null) {
					ActionDescriptor actionDescriptor = getEditActionDescriptor(_issue);
					if (actionDescriptor != null) {
						metaAttributeValue = (String) actionDescriptor.getMetaAttributes().get(_metaAttributeKey);
					}
				}
			}
		} catch (WorkflowException e) {
			throw new NestableRuntimeException(e + " when trying to access workflow for issue " + _issue, e);
		}
		return metaAttributeValue;
	}

	/**
	 * Splits the applicable attribute on commas and trims each token; for example, " 3, 5,7" gives
	 * [3, 5, 7]. StringTokenizer skips empty tokens between adjacent commas. A missing attribute
	 * gives an empty list, and a non-integer token throws NumberFormatException.
	 */
	public List<Integer> getIdsFromMetaAttribute(Issue _issue, String _attributeKey) {
		List<Integer> idsFromMetaAttribute = new ArrayList<Integer>();
		String attributeValue = getApplicableMetaAttribute(_issue, _attributeKey);
		if (attributeValue != null) {
			// Value is a comma separated list of ids
			StringTokenizer st = new StringTokenizer(attributeValue, ITEM_SEPARATOR);
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				idsFromMetaAttribute.add(Integer.valueOf(token.trim()));
			}
		}
		return idsFromMetaAttribute;
	}

	public List<Integer> getAllowedWorklogTypesIds(Issue _issue) {
		return getIdsFromMetaAttribute(_issue, WorkflowController.JIRA_META_ATTRIBUTE_WORKLOGTYPE_ALLOWED);
	}

	/* (non-Javadoc)
	 * @see com.garbelia.jira.common.workflow.bc.WorkflowController#isDeletable(com.atlassian.jira.issue.Issue)
	 */
	public boolean isDeletable(Issue _issue) {
		return isDeletable(_issue, true);
	}

	/* (non-Javadoc)
	 * @see com.garbelia.jira.common.workflow.bc.WorkflowController#isEditable(com.atlassian.jira.issue.Issue)
	 */
	public boolean isEditable(Issue _issue) {
		return isEditable(_issue, true);
	}

	/* (non-Javadoc)
	 * @see com.garbelia.jira.common.workflow.bc.WorkflowController#isEditable(com.atlassian.jira.issue.Issue, boolean)
	 */
	public boolean isEditable(Issue _issue, boolean _defaultValue) {
		// Looks up the literal key "jira.issue.editable" rather than one of the interface
		// constants.
		return isConditionApplicable(_issue, "jira.issue.editable", _defaultValue);
	}

	/* (non-Javadoc)
	 * @see com.garbelia.jira.common.workflow.bc.WorkflowController#isDeletable(com.atlassian.jira.issue.Issue, boolean)
	 */
	public boolean isDeletable(Issue _issue, boolean _defaultValue) {
		return isConditionApplicable(_issue, WorkflowController.JIRA_META_ATTRIBUTE_DELETE_ISSUE, _defaultValue);
	}

	/* (non-Javadoc)
	 * @see com.garbelia.jira.common.workflow.bc.WorkflowController#isConditionApplicable(com.atlassian.jira.issue.Issue, java.lang.String, boolean)
	 */
	@SuppressWarnings("unchecked")
	public boolean isConditionApplicable(Issue _issue, String _conditionMetaAttributeKey, boolean _defaultValue) {
		// Starts from the default. The default is returned unchanged when the issue has no status,
		// when no attribute is found, or when neither kind of condition can be loaded.
		boolean isConditionApplicable = _defaultValue;
		try {
			JiraWorkflow workflow = workflowManager.getWorkflow(_issue.getProjectObject().getId(), _issue.getIssueType().getId());
			// Get the current status.
			Status statusObject = _issue.getStatus();
			// Get the current status's id or null if statusObject is null
			String status = null;
			if (statusObject != null) {
		        status = statusObject.getId();
		    }
			// Check if a workflow step is associated to the current status
			if (status != null) {
				// The step's value takes precedence. The edit action is consulted only when no
				// step is linked or the step lacks the key.
				StepDescriptor currentStep = workflow.getLinkedStep(ComponentAccessor.getConstantsManager().getStatus(status));
				String attribute = currentStep == null ? null : (String) currentStep.getMetaAttributes().get(_conditionMetaAttributeKey);
				// If still null, look at edit action
				if (attribute == null) {
					ActionDescriptor actionDescriptor = getEditActionDescriptor(_issue);
					if (actionDescriptor != null) {
						attribute = (String) actionDescriptor.getMetaAttributes().get(_conditionMetaAttributeKey);
					}
				}
				if (attribute != null) {
					// Only true or false, ignoring case, is parsed as a literal. Any other text,
					// such as "yes", is treated as a condition to load.
					if (attribute.equalsIgnoreCase("true") || attribute.equalsIgnoreCase("false")) {
						isConditionApplicable = new Boolean(attribute);
					} else {
						// Attribute holds a condition to evaluate
						ApplicationUser applicationUser = getAuthenticationContext().getLoggedInUser();
						User user = null;
						if (applicationUser != null) {
						    user = applicationUser.getDirectoryUser();
						}
						boolean conditionEvaluated = false;
						if (!conditionEvaluated) {
							try {
								// First try to handle condition as a web fragment condition
								Condition condition = MakeConditionHelper.getInstance().loadCondition(attribute);
								if (condition != null) {
									Map context = new HashMap();
									// The context holds the same variables that transition
									// conditions receive. user is null when nobody is logged in,
									// and the helper wraps the current servlet request.
									JiraHelper jh = new JiraHelper(ServletActionContext.getRequest(), _issue.getProjectObject());
									// Put variables same as in transitions
									context.put("user", user);
									context.put("helper", jh);
									context.put("issue", _issue);
									isConditionApplicable = condition.shouldDisplay(context);
								}
								conditionEvaluated = true;
							} catch (ConditionLoadingException cle) {
								log.warn(cle.getLocalizedMessage());
							}
						}
						if (!conditionEvaluated) {
							// Then try it as an OSWorkflow condition class
							TypeResolver typeResolver = TypeResolver.getResolver();
							Map args = new HashMap();
							args.put("class.name", attribute);
							try {
								com.opensymphony.workflow.Condition condition = typeResolver.getCondition("class", args);
								if (condition != null) {
									HashMap inputs = new HashMap();
									inputs.put("pkey", _issue.getProjectObject().getKey());
									inputs.put("issue", _issue);
									// Builds the transient variables an OSWorkflow condition sees
									// during a transition. They come from the issue's workflow
									// entry, its property set, and the store of the lazily loaded
									// configuration.
									long workflowId = _issue.getWorkflowId();
									WorkflowStore store = getConfiguration().getWorkflowStore();
									PropertySet ps = store.getPropertySet(workflowId);
									WorkflowEntry entry = store.findEntry(workflowId);
									Map transientVars = (inputs == null) ? new HashMap() : new HashMap(inputs);
									transientVars.put("context", new OfbizWorkflowContext(user != null ? user.getName() : null));
									transientVars.put("entry", entry);
									transientVars.put("store", store);
									transientVars.put("configuration", getConfiguration());
									transientVars.put("descriptor", workflow.getDescriptor());
									isConditionApplicable = condition.passesCondition(transientVars, args, ps);
								}
								conditionEvaluated = true;
							} catch (com.opensymphony.workflow.WorkflowException e) {
								// A failure to resolve or evaluate the condition is only logged,
								// so the default remains the result.
								log.warn(e.getLocalizedMessage());
							}
						}
					}
				}
			}
		} catch (WorkflowException e) {
			// Rewrapped as an unchecked exception so the boolean query methods need no throws
			// clause.
			throw new NestableRuntimeException(e + " when trying to access workflow for issue " + _issue, e);
		}
		return isConditionApplicable;
	}

	/**
	 * Because of this lazy lookup, the constructor needs only the WorkflowManager.
	 */
	protected JiraAuthenticationContext getAuthenticationContext() {
        if (authenticationContext == null) {
            authenticationContext = ComponentAccessor.getJiraAuthenticationContext();
        }

        return authenticationContext;
    }

	public Configuration getConfiguration() {
		if (configuration == null) {
			// Looked up once and cached. A value passed to setConfiguration before first use means
			// the lookup never happens.
			configuration = ComponentAccessor.getComponent(Configuration.class);
		}
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}
}
