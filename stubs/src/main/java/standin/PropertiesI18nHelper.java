// Stand-in implementation of Jira's I18nHelper: texts read from the properties files registered with the stand-in host.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import com.atlassian.jira.util.I18nHelper;

/**
 * Looks keys up in the registered properties files, the last registered first; Jira's own texts
 * ({@value #JIRA_TEXTS}) are registered from the start. Texts are formatted with {@link MessageFormat}.
 */
public class PropertiesI18nHelper implements I18nHelper {

	/** The stand-in's file of Jira's own texts. */
	public static final String JIRA_TEXTS = "standin/i18n/jira.properties";

	private static final List<Properties> BUNDLES = new CopyOnWriteArrayList<Properties>();

	static {
		addResource(JIRA_TEXTS, PropertiesI18nHelper.class.getClassLoader());
	}

	/**
	 * Registers a properties resource, as a plugin's {@code <resource type="i18n" location="...">} names it:
	 * a path ending in .properties, or a bundle name such as {@code fr.garbelia.myaa.i18n}.
	 *
	 * @throws IllegalArgumentException when the class loader has no such resource
	 */
	public static void addResource(String _location, ClassLoader _loader) {
		String path = _location.endsWith(".properties") ? _location : _location.replace('.', '/') + ".properties";
		ClassLoader loader = _loader == null ? Thread.currentThread().getContextClassLoader() : _loader;
		try (InputStream in = loader.getResourceAsStream(path)) {
			if (in == null) {
				throw new IllegalArgumentException("No i18n resource " + path);
			}
			Properties texts = new Properties();
			texts.load(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
			BUNDLES.add(0, texts);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read i18n resource " + path, e);
		}
	}

	public String getText(String _key, Object _parameters) {
		String text = null;
		for (Properties texts : BUNDLES) {
			text = texts.getProperty(_key);
			if (text != null) {
				break;
			}
		}
		if (text == null) {
			return _key;
		}
		Object[] arguments;
		if (_parameters instanceof Object[]) {
			arguments = (Object[]) _parameters;
		} else if (_parameters instanceof List) {
			arguments = new ArrayList<Object>((List<?>) _parameters).toArray();
		} else if (_parameters == null) {
			arguments = new Object[0];
		} else {
			arguments = new Object[] { _parameters };
		}
		try {
			return new MessageFormat(text, Locale.getDefault()).format(arguments);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}
}
