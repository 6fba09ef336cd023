// Stand-in for Atlassian Plugins' PluginParseException: unchecked error raised while reading plugin/module XML.
package com.atlassian.plugin;

public class PluginParseException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PluginParseException() {
		super();
	}

	public PluginParseException(String _message) {
		super(_message);
	}

	public PluginParseException(Throwable _cause) {
		super(_cause);
	}

	public PluginParseException(String _message, Throwable _cause) {
		super(_message, _cause);
	}
}
