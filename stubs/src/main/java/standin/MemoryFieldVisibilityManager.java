// Stand-in host's FieldVisibilityManager: handed to searchers; the host hides no field.
package standin;

import com.atlassian.jira.web.FieldVisibilityManager;

public class MemoryFieldVisibilityManager implements FieldVisibilityManager {
}
