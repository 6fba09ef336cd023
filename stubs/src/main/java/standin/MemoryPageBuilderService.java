// Stand-in host's PageBuilderService: records in memory, in order, the web resources the page requires.
package standin;

import com.atlassian.webresource.api.assembler.PageBuilderService;
import com.atlassian.webresource.api.assembler.RequiredResources;
import com.atlassian.webresource.api.assembler.WebResourceAssembler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemoryPageBuilderService implements PageBuilderService, WebResourceAssembler, RequiredResources {

	private final List<String> requiredWebResources = new ArrayList<String>();

	public WebResourceAssembler assembler() {
		return this;
	}

	public RequiredResources resources() {
		return this;
	}

	public synchronized RequiredResources requireWebResource(String _moduleCompleteKey) {
		if (!requiredWebResources.contains(_moduleCompleteKey)) {
			requiredWebResources.add(_moduleCompleteKey);
		}
		return this;
	}

	/** @return the complete keys required so far, in the order first required */
	public synchronized List<String> getRequiredWebResources() {
		return Collections.unmodifiableList(new ArrayList<String>(requiredWebResources));
	}

	/** Forgets what was required (a new page). */
	public synchronized void clear() {
		requiredWebResources.clear();
	}
}
