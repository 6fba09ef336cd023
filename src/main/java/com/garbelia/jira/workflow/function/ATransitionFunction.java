/*
 * Base for Jira workflow transition code. init pulls three things out of the OSWorkflow transient
 * variables: the issue, the issue as it was before the transition, and the transition's action
 * descriptor. The other helpers read from that state, so init must run before them. Helpers
 * resolve the screen and screen renderer for the transition, read a field's pending new value or
 * fall back to its stored one, and look up the session user. Errors from setError and addErrors
 * build up in one shared InvalidInputException, which throwOnError raises at the end.
 */
package com.garbelia.jira.workflow.function;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.ModifiedValue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.customfields.CustomFieldUtils;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.fields.screen.FieldScreenImpl;
import com.atlassian.jira.issue.fields.screen.FieldScreenManager;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderer;
import com.atlassian.jira.issue.fields.screen.FieldScreenRendererFactory;
import com.atlassian.jira.issue.fields.screen.FieldScreenScheme;
import com.atlassian.jira.issue.fields.screen.issuetype.IssueTypeScreenSchemeManager;
import com.atlassian.jira.issue.operation.IssueOperations;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.Predicates;
import com.atlassian.jira.workflow.WorkflowActionsBean;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.InvalidInputException;
import com.opensymphony.workflow.WorkflowException;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.DescriptorFactory;
import com.opensymphony.workflow.loader.ValidatorDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import fr.garbelia.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import webwork.action.ActionContext;

/**
 * Jira Workflow Function Abstraction
 */
public abstract class ATransitionFunction implements ITransitionFunction {

    /** LOGGER */
    protected static final Logger log = Logger.getLogger(ATransitionFunction.class);

    /** Session key of the logged in user */
    public final static String LOGGED_IN_KEY = "seraph_defaultauthenticator_user";

    /** FieldManager */
    protected FieldManager fieldManager = ComponentAccessor.getFieldManager();

    /** CustomFieldManager */
    protected CustomFieldManager customFieldManager = ComponentAccessor.getCustomFieldManager();

    /** FieldScreenRendererFactory */
    protected static FieldScreenRendererFactory fieldScreenRendererFactory = ComponentAccessor.getOSGiComponentInstanceOfType(FieldScreenRendererFactory.class);

    /** WorkflowActionsBean */
    protected static WorkflowActionsBean workflowActionsBean = new WorkflowActionsBean();

    /** Current ActionDescriptor */
    protected ActionDescriptor actionDescriptor;

    /**
     * Built once, on the first getFieldScreenRenderer call, for the action held at that time; a
     * later change to actionDescriptor does not rebuild it.
     */
    protected FieldScreenRenderer fieldScreenRenderer;

    /**
     * Fetched from the component registry on the first getIssueTypeScreenSchemeManager call; a
     * subclass may set it beforehand.
     */
    protected IssueTypeScreenSchemeManager issueTypeScreenSchemeManager = null;

    /** Accumulated validation errors */
    protected InvalidInputException invalidInputException = null;

    /**
     * Cached on the first getScreen call and not looked up again after that.
     */
    private FieldScreen screen = null;

    /**
     * Issue being transitioned, taken from the transient variable "issue" in init;
     * getModifiedField reads its pending changes.
     */
    private MutableIssue issue = null;

    /**
     * Issue state before the transition, from the "originalissueobject" transient variable;
     * hasOriginalIssue counts it only when it also has an id.
     */
    private Issue originalIssue = null;

    /**
     * Filled lazily by getI18nBean; setError reads this field directly, so it calls getI18nBean
     * first.
     */
    private I18nHelper i18nHelper;

    /**
     * Field error map kept apart from invalidInputException; throwOnError, hasError and getErrors
     * do not look at it.
     */
    private Map fieldErrors = new HashMap();

    /**
     * Initializes issue, original issue and ActionDescriptor from transientVars
     * @param transientVars
     */
    public void init ( final Map transientVars, final Map args, final PropertySet ps ) throws InvalidInputException, WorkflowException {
        // Each later helper reads these three fields, so subclasses must call init before using
        // them; ATransitionValidator does so at the start of validate.
        issue = getIssue(transientVars);
        originalIssue = getOriginalIssue(transientVars);
        actionDescriptor = getActionDescriptor(transientVars);
    }

    /**
     * Gets ActionDescriptor
     * @param transientVars
     * @return
     */
    public ActionDescriptor getActionDescriptor ( final Map transientVars ) {
        // The transient variables must hold an Integer under "actionId" and the WorkflowDescriptor
        // under "descriptor".
        Integer actionId = (Integer) transientVars.get("actionId");
        WorkflowDescriptor workflowDescriptor = (WorkflowDescriptor) transientVars.get("descriptor");
        return workflowDescriptor.getAction(actionId);
    }

    /**
     * Gets operationId
     * @param _actionDescriptor
     * @return
     */
    static public Long getOperationId ( final ActionDescriptor _actionDescriptor ) {
        // Returns the create-issue operation id only for the workflow's initial actions. Any other
        // action, or any exception while reading the parent descriptor, yields null, which callers
        // treat as an ordinary transition.
        Long operationId = null;
        try {
            WorkflowDescriptor workflowDescriptor = (WorkflowDescriptor) _actionDescriptor.getParent();
            boolean isInitialAction = workflowDescriptor.getInitialActions().contains(_actionDescriptor);
            if ( isInitialAction ) {
                operationId = IssueOperations.CREATE_ISSUE_OPERATION.getId();
            }
        } catch ( Exception e ) {
            log.error("Fails on getOperationId()", e);
        }
        return operationId;
    }

    /**
     * Gets FieldScreen
     * @return
     */
    public FieldScreen getScreen () {
        // The first call resolves the screen for actionDescriptor, so init must already have run.
        if ( screen == null ) {
            screen = getFieldScreen(actionDescriptor);
        }
        return screen;
    }

    public FieldScreen getFieldScreen ( final ActionDescriptor actionDescriptor ) {
        FieldScreenManager fieldScreenManager = ComponentAccessor.getFieldScreenManager();
        FieldScreen fieldScreen;
        try {
            // Initial actions use the create screen of the issue's screen scheme; all other
            // actions use the screen attached to the transition view.
            Long operationId = getOperationId(actionDescriptor);
            if ( operationId != null ) {
                FieldScreenScheme fieldScreenScheme = getIssueTypeScreenSchemeManager().getFieldScreenScheme(getIssue());
                fieldScreen = fieldScreenScheme.getFieldScreen(IssueOperations.getIssueOperation(operationId));
            } else {
                fieldScreen = workflowActionsBean.getFieldScreenForView(actionDescriptor);
            }
        } catch ( Exception e ) {
            // Any failure yields an empty screen, so throwOnError's containsField check finds no
            // fields and also reports every field error as a generic one.
            fieldScreen = new FieldScreenImpl(fieldScreenManager);
        }
        return fieldScreen;
    }

    public FieldScreenRenderer getFieldScreenRenderer () {
        if ( fieldScreenRenderer == null ) {
            // Same split as getFieldScreen: the create operation with a true predicate keeps every
            // field, while ordinary transitions build from the action descriptor.
            final Long operationId = getOperationId(actionDescriptor);
            if ( operationId != null ) {
                fieldScreenRenderer =
                        ComponentAccessor.getFieldScreenRendererFactory().getFieldScreenRenderer(
                                getIssue(),
                                IssueOperations.getIssueOperation(operationId),
                                Predicates.truePredicate()
                        );
            } else {
                fieldScreenRenderer = fieldScreenRendererFactory.getFieldScreenRenderer(
                        getIssue(),
                        actionDescriptor
                );
            }
        }
        return fieldScreenRenderer;
    }

    public MutableIssue getIssue () {
        return issue;
    }

    protected void setIssue ( final MutableIssue _issue ) {
        this.issue = _issue;
    }

    public MutableIssue getIssue ( final Map transientVars ) {
        return (MutableIssue) transientVars.get("issue");
    }

    public boolean hasOriginalIssue () {
        // A non-null original issue without an id counts as absent.
        return originalIssue != null && originalIssue.getId() != null;
    }

    public Issue getOriginalIssue ( final Map transientVars ) {
        return (Issue) transientVars.get("originalissueobject");
    }

    public Issue getOriginalIssue () {
        return originalIssue;
    }

    /**
     * Gets the I18nHelper of the current user
     * @return
     */
    public I18nHelper getI18nBean () {
        // Cached per instance from the authentication context, so messages use the locale of the
        // user at the first call.
        if ( i18nHelper == null ) {
            i18nHelper = ComponentAccessor.getJiraAuthenticationContext().getI18nHelper();
        }
        return i18nHelper;
    }

    protected Object getValueOfModifiedCustomField ( final String _customFieldName ) {
        Object value = null;
        // Looks the field up by name; an unknown name leaves the result null.
        CustomField customfield = customFieldManager.getCustomFieldObjectByName(_customFieldName);
        if ( customfield != null ) {
            value = getValueOfModifiedField(customfield.getId());
        }
        return value;
    }


    protected Object getValueOfModifiedField ( final Field _field ) {
        return getValueOfModifiedField(_field.getId());
    }

    protected Object getValueOfModifiedField ( final String _fieldId ) {
        Object valueOfModifiedField = null;
        ModifiedValue modifiedValue = getModifiedField(_fieldId);
        if ( modifiedValue != null ) {
            valueOfModifiedField = modifiedValue.getNewValue();
        }
        return valueOfModifiedField;
    }

    protected ModifiedValue getModifiedField ( final Field _field ) {
        return getModifiedField(_field.getId());
    }

    protected ModifiedValue getModifiedField ( final String _fieldId ) {
        ModifiedValue modifiedField = null;
        // The map is keyed by field id as Field.getId returns it; an empty map short-cuts to null.
        Map modifiedFields = getIssue().getModifiedFields();
        if ( !modifiedFields.isEmpty() ) {
            modifiedField = (ModifiedValue) modifiedFields.get(_fieldId);
        }
        return modifiedField;
    }

    protected Object getLatestValueOfCustomField ( final String _customFieldName ) {
        CustomField customField = customFieldManager.getCustomFieldObjectByName(_customFieldName);
        return getLatestValueOfCustomField(customField);
    }

    protected Object getLatestValueOfCustomField ( final CustomField _customField ) {
        // A pending new value wins; when none is recorded, or it is null, the value stored on the
        // issue is returned.
        Object valueOfModifiedField = getValueOfModifiedField(_customField);
        if ( valueOfModifiedField == null && getIssue() != null ) {
            valueOfModifiedField = getIssue().getCustomFieldValue(_customField);
        }
        return valueOfModifiedField;
    }

    public void throwOnError () throws InvalidInputException {
        if ( invalidInputException != null ) {
            // Any field error whose field is not on the transition screen also gets its message
            // added as a generic error. The user still sees it, though no field on the form can
            // show it.
            Iterator it = invalidInputException.getErrors().keySet().iterator();
            while ( it.hasNext() ) {
                String fieldId = (String) it.next();
                String fieldKey = CustomFieldUtils.getCustomFieldKey(fieldId);
                if ( !(getScreen() != null && getScreen().containsField(fieldKey)) ) {
                    String error = (String) invalidInputException.getErrors().get(fieldId);
                    invalidInputException.addError(error);
                }
            }
            // Field errors stay in the map, so fields that are on the screen show their own
            // messages.
            throw invalidInputException;
        }
    }

    public boolean hasError () {
        return (getInvalidInputException() != null);
    }

    /**
     * Only valid after hasError returns true; before any error is recorded
     * getInvalidInputException returns null.
     */
    public Map getErrors () {
        return getInvalidInputException().getErrors();
    }

    protected void setErrorOnCustomField ( final String _customfieldName, final String errmsg ) {
        // An unknown name yields a null field, and the message then becomes a generic error.
        Field field = customFieldManager.getCustomFieldObjectByName(_customfieldName);
        setError(field, errmsg);
    }

    protected void setError ( final String fieldId, final String errmsg ) {
        Field field = fieldManager.getField(fieldId);
        setError(field, errmsg);
    }

    protected void setError ( final Field field, final String errmsg ) {
        // Called for its side effect of filling i18nHelper, which is read directly below.
        getI18nBean();
        if ( invalidInputException == null ) {
            invalidInputException = new InvalidInputException();
        }
        String message = errmsg;
        if ( message == null ) {
            // A null message falls back to the required-field text key, formatted with the field
            // name.
            message = "validator.message.field.required";
        }
        if ( field == null ) {
            // Without a field the text goes to the generic errors; with one it is keyed by the
            // field id, so the screen can show it next to that field.
            invalidInputException.addError(i18nHelper.getText(message));
        } else {
            invalidInputException.addError(field.getId(), i18nHelper.getText(message, field.getName()));
        }
    }

    public void addErrors ( final Map _errors ) {
        if ( invalidInputException == null ) {
            invalidInputException = new InvalidInputException();
        }
        // Incoming entries overwrite existing ones for the same field id.
        invalidInputException.getErrors().putAll(_errors);
    }

    public void addErrors ( final InvalidInputException _invalidInputException ) {
        if ( _invalidInputException != null ) {
            addErrors(_invalidInputException.getErrors());
            // addErrors above has created invalidInputException if it was missing, so it is
            // non-null here.
            invalidInputException.getGenericErrors().addAll(_invalidInputException.getGenericErrors());
        }
    }

    public InvalidInputException getInvalidInputException () {
        return invalidInputException;
    }

    public void setInvalidInputException ( InvalidInputException _invalidInputException ) {
        this.invalidInputException = _invalidInputException;
    }

    /**
     * Get the current logged in user.
     *
     * @return the current user.
     */
    public ApplicationUser getRemoteApplicationUser () {
        // Reads the user stored in the web action session under LOGGED_IN_KEY.
        return (ApplicationUser) ActionContext.getSession().get(LOGGED_IN_KEY);
    }

    public User getRemoteUser () {
        // Same session lookup as getRemoteApplicationUser, converted to the directory user.
        ApplicationUser applicationUser = (ApplicationUser) ActionContext.getSession().get(LOGGED_IN_KEY);
        return applicationUser.getDirectoryUser();
    }

    /**
     * Makes a class validator descriptor; the permission is ignored
     * @param permission
     * @param _validatorFQCN ; ..
     * @return
     */
    public static ValidatorDescriptor makeDescriptor ( final String permission, final String _validatorFQCN ) {
        return makeDescriptor(_validatorFQCN);
    }


    /**
     * Makes a class validator descriptor
     * @param _validatorFQCN ; ..
     * @return ValidatorDescriptor
     */
    public static ValidatorDescriptor makeDescriptor ( final String _validatorFQCN ) {
        DescriptorFactory factory = DescriptorFactory.getFactory();
        ValidatorDescriptor permValidator = factory.createValidatorDescriptor();
        // Type "class" with a class.name argument tells OSWorkflow to instantiate the named class
        // as the validator.
        permValidator.setType("class");
        permValidator.getArgs().put("class.name", _validatorFQCN);
        return permValidator;
    }

    public Map getFieldErrors () {
        return fieldErrors;
    }

    public void setFieldErrors ( Map fieldErrors ) {
        this.fieldErrors = fieldErrors;
    }

    public IssueTypeScreenSchemeManager getIssueTypeScreenSchemeManager () {
        // Resolved once per instance.
        if ( issueTypeScreenSchemeManager == null ) {
            issueTypeScreenSchemeManager = ComponentAccessor.getComponent(IssueTypeScreenSchemeManager.class);
        }
        return issueTypeScreenSchemeManager;
    }

}
