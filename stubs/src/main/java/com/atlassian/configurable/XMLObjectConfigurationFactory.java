// Stand-in for Jira's XMLObjectConfigurationFactory: reads a service's configuration XML from the class path.
package com.atlassian.configurable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/** Reads the key and values of each {@code <properties><property>}: {@code <values class="..."/>} or {@code <values><value><key/><value/></value>...</values>}. */
public class XMLObjectConfigurationFactory {

	private final Map<String, List<FieldDef>> configurations = new ConcurrentHashMap<String, List<FieldDef>>();

	public boolean hasObjectConfiguration(String _id) {
		return configurations.containsKey(_id);
	}

	/** Reads the XML resource with that class loader and keeps its fields under the id. */
	public void loadObjectConfiguration(String _xmlFile, String _id, ClassLoader _loader) throws ObjectConfigurationException {
		ClassLoader loader = _loader != null ? _loader : XMLObjectConfigurationFactory.class.getClassLoader();
		InputStream in = loader.getResourceAsStream(_xmlFile);
		if (in == null)
			throw new ObjectConfigurationException("Could not find the configuration file " + _xmlFile);
		List<FieldDef> fields = new ArrayList<FieldDef>();
		try {
			Document document = new SAXReader().read(in);
			Element properties = document.getRootElement().element("properties");
			if (properties != null) {
				for (Element property : properties.elements("property")) {
					FieldDef field = new FieldDef();
					field.key = property.elementTextTrim("key");
					field.loader = loader;
					Element values = property.element("values");
					if (values != null) {
						field.generatorClass = values.attributeValue("class");
						for (Element value : values.elements("value"))
							field.values.put(value.elementTextTrim("key"), value.elementTextTrim("value"));
					}
					if (field.key == null || field.key.isEmpty())
						throw new ObjectConfigurationException("A property of " + _xmlFile + " has no key");
					fields.add(field);
				}
			}
		} catch (ObjectConfigurationException e) {
			throw e;
		} catch (Exception e) {
			throw new ObjectConfigurationException("Could not read the configuration file " + _xmlFile + ": " + e.getMessage(), e);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				// nothing more to do
			}
		}
		configurations.put(_id, fields);
	}

	/**
	 * @param _params the parameters handed to the fields' ValuesGenerators (may be null)
	 * @return the configuration loaded under that id
	 */
	public ObjectConfiguration getObjectConfiguration(String _id, Map _params) throws ObjectConfigurationException {
		List<FieldDef> fields = configurations.get(_id);
		if (fields == null)
			throw new ObjectConfigurationException("No configuration loaded with id " + _id);
		return new LoadedConfiguration(_id, fields, _params == null ? new HashMap() : _params);
	}

	private static class FieldDef {
		String key;
		String generatorClass;
		ClassLoader loader;
		final Map<String, String> values = new LinkedHashMap<String, String>();
	}

	private static class LoadedConfiguration implements ObjectConfiguration {
		private final String id;
		private final List<FieldDef> fields;
		private final Map params;

		LoadedConfiguration(String _id, List<FieldDef> _fields, Map _params) {
			this.id = _id;
			this.fields = _fields;
			this.params = _params;
		}

		public String[] getFieldKeys() {
			String[] keys = new String[fields.size()];
			for (int i = 0; i < keys.length; i++)
				keys[i] = fields.get(i).key;
			return keys;
		}

		public Map getFieldValues(String _key) {
			FieldDef field = field(_key);
			if (field.generatorClass == null)
				return Collections.unmodifiableMap(field.values);
			try {
				ValuesGenerator generator = (ValuesGenerator) field.loader.loadClass(field.generatorClass).getDeclaredConstructor().newInstance();
				Map values = generator.getValues(params);
				return values == null ? Collections.emptyMap() : values;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Could not build the values generator " + field.generatorClass + " of " + _key, e);
			}
		}

		private FieldDef field(String _key) {
			for (FieldDef field : fields) {
				if (field.key.equals(_key))
					return field;
			}
			throw new IllegalArgumentException("No field " + _key + " in configuration " + id);
		}
	}
}
