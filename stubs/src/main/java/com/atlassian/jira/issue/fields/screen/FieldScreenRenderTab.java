// Stand-in for Jira's FieldScreenRenderTab: one tab of a screen as shown for an issue.
package com.atlassian.jira.issue.fields.screen;

import java.util.List;

public interface FieldScreenRenderTab
{
	List<FieldScreenRenderLayoutItem> getFieldScreenRenderLayoutItemsForProcessing();
}
