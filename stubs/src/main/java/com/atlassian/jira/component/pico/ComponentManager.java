// Stand-in for Jira's ComponentManager: the stand-in host's component registry, which also builds classes by constructor injection.
package com.atlassian.jira.component.pico;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Components registered by type; {@link #loadComponent} builds a class with the greediest public constructor
 * whose parameters are all registered components or given arguments.
 */
public class ComponentManager {

	private static final ComponentManager INSTANCE = new ComponentManager();

	private final Map<Class<?>, Object> components = new LinkedHashMap<Class<?>, Object>();

	/** @return the one registry of this JVM */
	public static ComponentManager getInstance() {
		return INSTANCE;
	}

	/** Registers (or replaces) the component answering for the given type. */
	public synchronized <T> void addComponent(Class<T> _type, T _instance) {
		if (_type == null || _instance == null) {
			throw new IllegalArgumentException("type and instance are required");
		}
		components.put(_type, _instance);
	}

	/** @return the component registered for this type, else the first registered one of this type, else null */
	public synchronized <T> T getComponentInstanceOfType(Class<T> _type) {
		Object found = components.get(_type);
		if (found == null) {
			for (Object component : components.values()) {
				if (_type.isInstance(component)) {
					found = component;
					break;
				}
			}
		}
		return _type.cast(found);
	}

	/**
	 * Builds the class with its greediest public constructor whose parameter types are all registered
	 * or assignable from one of the given arguments (each argument is used once).
	 */
	public <T> T loadComponent(Class<T> _clazz, Collection<?> _args) {
		if (Modifier.isAbstract(_clazz.getModifiers()) || _clazz.isInterface()) {
			throw new IllegalStateException("Cannot build abstract class or interface " + _clazz.getName());
		}
		List<Constructor<?>> constructors = new ArrayList<Constructor<?>>(Arrays.asList(_clazz.getConstructors()));
		constructors.sort(new Comparator<Constructor<?>>() {
			public int compare(Constructor<?> _a, Constructor<?> _b) {
				return _b.getParameterTypes().length - _a.getParameterTypes().length;
			}
		});
		for (Constructor<?> constructor : constructors) {
			Object[] values = resolve(constructor.getParameterTypes(), _args);
			if (values == null) {
				continue;
			}
			try {
				return _clazz.cast(constructor.newInstance(values));
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new IllegalStateException("Constructor of " + _clazz.getName() + " failed", cause);
			} catch (InstantiationException | IllegalAccessException e) {
				throw new IllegalStateException("Cannot build " + _clazz.getName(), e);
			}
		}
		throw new IllegalStateException("No public constructor of " + _clazz.getName()
				+ " has all its parameters registered or given");
	}

	private Object[] resolve(Class<?>[] _types, Collection<?> _args) {
		List<Object> unused = new ArrayList<Object>();
		if (_args != null) {
			unused.addAll(_args);
		}
		Object[] values = new Object[_types.length];
		for (int i = 0; i < _types.length; i++) {
			Class<?> type = wrap(_types[i]);
			Object value = null;
			for (int j = 0; j < unused.size(); j++) {
				if (type.isInstance(unused.get(j))) {
					value = unused.remove(j);
					break;
				}
			}
			if (value == null) {
				value = getComponentInstanceOfType(type);
			}
			if (value == null) {
				return null;
			}
			values[i] = value;
		}
		return values;
	}

	private static Class<?> wrap(Class<?> _type) {
		if (!_type.isPrimitive()) {
			return _type;
		}
		if (_type == int.class) return Integer.class;
		if (_type == long.class) return Long.class;
		if (_type == boolean.class) return Boolean.class;
		if (_type == double.class) return Double.class;
		if (_type == float.class) return Float.class;
		if (_type == short.class) return Short.class;
		if (_type == byte.class) return Byte.class;
		return Character.class;
	}
}
