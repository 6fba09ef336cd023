/*
 * Contract for transition helpers. init loads state from the workflow's transient variables. The
 * getters expose the issue, action, screen and translator. The error accessors let callers read or
 * replace the pending InvalidInputException before throwOnError raises it.
 */
package com.garbelia.jira.workflow.function;

import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.util.I18nHelper;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.InvalidInputException;
import com.opensymphony.workflow.WorkflowException;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Map;

/**
 * Jira Workflow Transition Function Abstraction Interface
 */
public interface ITransitionFunction {

    void init ( final Map transientVars, final Map args, final PropertySet ps ) throws InvalidInputException,
            WorkflowException;

    FieldScreen getScreen ();

    ActionDescriptor getActionDescriptor ( final Map transientVars );

    MutableIssue getIssue ();

    MutableIssue getIssue ( final Map transientVars );

    I18nHelper getI18nBean ();

    /**
     * Throws only when errors were recorded; otherwise returns normally.
     */
    void throwOnError () throws InvalidInputException;

    InvalidInputException getInvalidInputException ();

    void setInvalidInputException ( InvalidInputException _invalidInputException );

}
