/*
 * Checks the roll-over export service as the host builds it from a service config. The tests cover
 * its configuration form, its refusal to run without a licence, the checks on the backup
 * directory, writing a backup as XML or zip, and deleting old backups by age or by count. The
 * helper service adds a new config named Backup on each call, so one test can make several
 * services with different properties. The helper backup creates a file in the temporary folder
 * with its modification time set a given number of days back.
 */
package fr.garbelia.myaa.service.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.atlassian.configurable.ObjectConfiguration;
import com.atlassian.jira.config.util.JiraHome;

import fr.garbelia.myaa.PluginTestCase;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.JiraServiceContainerImpl;
import standin.MemoryProjectManager;
import standin.MemoryServiceConfigStore;
import standin.MemoryServiceManager;

public class RollOverExportServiceTest extends PluginTestCase
{

	/**
	 * A fresh folder per test, so backup files from one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// A service "Backup" configured on the host with these properties: key, value, key, value...
	private RollOverExportService service(String... _props)
	{
		Map<String, String> props = new HashMap<String, String>();
		for (int i = 0; i < _props.length; i += 2)
			props.put(_props[i], _props[i + 1]);
		// The config is added with a cron schedule, and getService gives the service instance
		// built from these properties.
		return (RollOverExportService) ((JiraServiceContainerImpl) host.get(MemoryServiceConfigStore.class)
				.addServiceConfig("Backup", RollOverExportService.class.getName(), "0 0 1 * * ?", null, props)).getService();
	}

	@Test
	public void configuredByItsFormRunRefusesWithoutLicenceAndWritesNothing() throws Exception
	{
		ObjectConfiguration form = service("DIR_NAME", folder.getRoot().getPath(), "USEZIP", "xml", "RETENTION_MODE", "DAY", "RETENTION_VALUE", "1").getObjectConfiguration();

		// No licence is set, so the run fails with the licence message in the log and writes no
		// file to the folder.
		host.get(MemoryServiceManager.class).runService("Backup");

		// OPT_DATE_FORMAT is on the form even though this service does not set it.
		assertEquals("[DIR_NAME, OPT_DATE_FORMAT, USEZIP, RETENTION_MODE, RETENTION_VALUE]", Arrays.toString(form.getFieldKeys()));
		assertEquals("{xml=XML, zip=ZIP}", form.getFieldValues("USEZIP").toString());

		assertTrue(logged.contains("Exception running Roll Over Export Service: myaa.license.not.valid"));
		assertEquals(0, folder.getRoot().list().length);
	}

	@Test
	public void directoryMustExistAsDirectoryAndDefaultsToTheExportDirectory() throws Exception
	{
		RollOverExportService missing = service("DIR_NAME", folder.getRoot().getPath() + "/missing");
		RollOverExportService file = service("DIR_NAME", folder.newFile("a.xml").getPath());

		// validateDirectory refuses a path that does not exist or is a plain file, and with no
		// DIR_NAME it returns the host's export directory.
		assertTrue(assertThrows(Exception.class, missing::validateDirectory).getMessage().endsWith("does not exist"));
		assertTrue(assertThrows(Exception.class, file::validateDirectory).getMessage().endsWith("is not a directory"));
		assertEquals(host.get(JiraHome.class).getExportDirectory(), service().validateDirectory());
	}

	@Test
	public void backupIsWrittenThroughTheProxyAsXmlOrZip() throws Exception
	{
		// The project gives the export a key to look for in both files.
		host.get(MemoryProjectManager.class).createProject("DEMO", "Demo project", null);
		File xml = new File(folder.getRoot(), "b.xml");
		File zip = new File(folder.getRoot(), "b.zip");

		// USEZIP picks the format: plain XML, or a zip whose first entry holds the XML.
		service("USEZIP", "xml").performBackup(xml.getPath());
		service("USEZIP", "zip").performBackup(zip.getPath());

		assertTrue(FileUtils.readFileToString(xml, "UTF-8").contains("key=\"DEMO\""));
		try (ZipFile file = new ZipFile(zip))
		{
			assertTrue(IOUtils.toString(file.getInputStream(file.entries().nextElement()), "UTF-8").contains("key=\"DEMO\""));
		}
	}

	// A backup file last modified that many days ago
	private File backup(String _name, int _daysAgo) throws Exception
	{
		File file = folder.newFile(_name);
		// One day is 86400000 ms. The L suffix makes the product a long, so 25 or more days do not
		// overflow int.
		file.setLastModified(System.currentTimeMillis() - _daysAgo * 86400000L);
		return file;
	}

	@Test
	public void retentionByDaysOrByNumberOfBackups() throws Exception
	{
		String dir = folder.getRoot().getPath();
		File old = backup("old.xml", 5), oldZip = backup("old.zip", 5), recent = backup("recent.xml", 1);

		// DAY mode with 2 keeps files modified within 2 days, so old.xml (5 days) goes. old.zip,
		// also 5 days old, stays, so only files of the chosen format count.
		service("DIR_NAME", dir, "USEZIP", "xml", "RETENTION_MODE", "DAY", "RETENTION_VALUE", "2").removeOldBackup();

		assertFalse(old.exists());
		assertTrue(oldZip.exists() && recent.exists());

		File older = backup("older.xml", 3), newest = backup("newest.xml", 0);

		// BACKUP mode with 2 keeps the 2 newest xml files, newest (0 days) and recent (1 day), and
		// deletes older (3 days).
		service("DIR_NAME", dir, "USEZIP", "xml", "RETENTION_MODE", "BACKUP", "RETENTION_VALUE", "2").removeOldBackup();

		assertFalse(older.exists());
		assertTrue(oldZip.exists() && recent.exists() && newest.exists());
	}
}
