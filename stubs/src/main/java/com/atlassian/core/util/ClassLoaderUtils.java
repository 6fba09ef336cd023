// Stand-in for Atlassian Core's ClassLoaderUtils: loads a class through the caller's class loader, then the thread's.
package com.atlassian.core.util;

public final class ClassLoaderUtils {

	private ClassLoaderUtils() {
	}

	/**
	 * @return the class of that name, from the calling class's loader, else from the thread context loader
	 * @throws ClassNotFoundException when neither knows it
	 */
	@SuppressWarnings("rawtypes")
	public static Class loadClass(String _className, Class _callingClass) throws ClassNotFoundException {
		ClassLoader callerLoader = _callingClass == null ? null : _callingClass.getClassLoader();
		if (callerLoader != null) {
			try {
				// Caller's loader goes first here; Atlassian's tries context first.
				return Class.forName(_className, true, callerLoader);
			} catch (ClassNotFoundException e) {
				// fall back on the context loader
			}
		}
		ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
		if (contextLoader != null) {
			return Class.forName(_className, true, contextLoader);
		}
		return Class.forName(_className);
	}
}
