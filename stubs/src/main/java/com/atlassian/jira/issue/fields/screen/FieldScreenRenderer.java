// Stand-in for Jira's FieldScreenRenderer: a screen as shown for an issue, tab by tab.
package com.atlassian.jira.issue.fields.screen;

import java.util.List;

public interface FieldScreenRenderer
{
	List<FieldScreenRenderTab> getFieldScreenRenderTabs();
}
