package fr.garbelia.myaa.service.export;

import com.atlassian.configurable.ObjectConfiguration;
import com.atlassian.configurable.ObjectConfigurationException;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.util.JiraHome;
import com.atlassian.jira.service.AbstractService;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.util.TextUtils;

import fr.garbelia.logger.Logger;
import fr.garbelia.myaa.product.ProductImpl;
import fr.garbelia.myaa.util.DateBeforeFileFilter;

import java.io.File;
import java.io.FileFilter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.DelegateFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;

/**
 * Jira service that writes a dated backup into a directory on each run, then deletes older backups
 * by age or by count.
 */
public class RollOverExportService extends AbstractService {

	private final static Logger log = Logger
			.getLogger(RollOverExportService.class);

	
	private final JiraHome jiraHome;
	
	
	/**
	 * The date format for the XML backup file names.
	 */
	private static final String DEFAULT_DATE_FORMAT = "yyyy-MMM-dd--HHmm";

	private static SuffixFileFilter xmlSuffixFileFilter = new SuffixFileFilter(".xml");
	
	private static SuffixFileFilter  zipSuffixFileFilter = new SuffixFileFilter(".zip");
	
	// The service definition values, configurable via the service management UI
	private String dirName;

	private String dateFormat;

	private String usezip;
	
	private String retentionMode;
	
	private Long retentionValue;

	private SuffixFileFilter suffixFileFilter =  null;

	public RollOverExportService(JiraHome jiraHome) {
		this.jiraHome = jiraHome;
		
		
	}

	
	/**
	 * Initialise the service with user defined values
	 * 
	 * @param _props The users configuration properties
	 */
	@Override
	public void init(PropertySet _props) throws ObjectConfigurationException {

		super.init(_props);

		if (hasProperty("DIR_NAME"))
			dirName = getProperty("DIR_NAME");
		if (hasProperty("OPT_DATE_FORMAT"))
			dateFormat = getProperty("OPT_DATE_FORMAT");
		if (hasProperty("USEZIP"))
			usezip = getProperty("USEZIP");
		// This must run after USEZIP is read. A missing or non-"zip" value selects .xml, so
		// pruning only looks at files of the format this service writes.
		suffixFileFilter = "zip".equals(usezip)?zipSuffixFileFilter:xmlSuffixFileFilter;
		if (hasProperty("RETENTION_MODE"))
			retentionMode = getProperty("RETENTION_MODE");
		if (hasProperty("RETENTION_VALUE"))
			retentionValue = getLongProperty("RETENTION_VALUE");

		
	}

	/**
	 * The main method of this service
	 * 
	 * @see AbstractService#run()
	 */
	public void run() {

		log.debug("Jira Roll Over Export Service Running");

		try {

			// asserting that the product license is valid
			assertLicenseValid();

			// asserting that if the user has provided a destination directory
			// then it actually exists
			validateDirectory();

			// The name comes from the current time. With the default minute-resolution format, a
			// second run in the same minute produces the same name.
			String fileName = dirName+(dirName.endsWith("/")?"":"/")+createFileName();
			// check if file already exists, if so dont run backup
			File existingFile = new File(fileName);

			// An existing file is never overwritten, and on that run pruning is skipped too.
			if (existingFile.exists()) {
				log.warn("File " + fileName + " exists already.");
				return;
			}

			performBackup(fileName);

			log.debug("Jira Roll Over Export Service Finished without Exception");

			// Pruning is reached only after performBackup returned normally, so a failed backup
			// never also deletes older ones.
			removeOldBackup();

		} catch (Exception ex) {

			// Every failure, including the licence and directory checks, is logged and swallowed,
			// so run always returns normally to the scheduler.
			log.warn("Exception running Roll Over Export Service: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Asserting that the product license is valid
	 * 
	 * @throws Exception not valid
	 */
	private void assertLicenseValid() throws Exception {
		boolean isLicenseValid =  ProductImpl.getInstance().isLicenseValid();
		if (!isLicenseValid)
			throw new Exception("myaa.license.not.valid");
					
	}

	/**
	 * Create a back up that is used to rollover
	 * 
	 * @param fileName the full pathname of the file
	 * @throws Exception If there is a problem backing up
	 */
	protected void performBackup(String fileName) throws Exception {
		getExportServiceProxy().performBackup(fileName, "zip".equals(usezip));

	}


	protected ExportServiceProxy getExportServiceProxy() {
		return ComponentAccessor.getOSGiComponentInstanceOfType(ExportServiceProxy.class);
	}
	


	/**
	 * removeOldBackup deletes the Old Backup files :
	 * The Retention of Backup files depends on the Retention Mode :
	 * <ul>
	 * 	<li> DAY : the retention is the maximum number of days (from now)
	 *             to keep the backup file. The backup files which are older 
	 *             are deleted.
	 *  <li> BACKUP : the retention is the maximum number of backup files 
	 *  		to keep. The oldest backup files are deleted.
	 * </ul>
	 * 
	 * @throws Exception
	 */
	public void removeOldBackup() throws Exception {
		// Pruning is off unless both the mode and the value are configured.
		if (retentionMode == null || retentionValue == null)
			return;
		AndFileFilter filter = new AndFileFilter();
		FileFilter usedFileFilter = null;
		
		// first, we select backups files
		filter.addFileFilter(suffixFileFilter);
		
		
		// next : depending on the retention mode
		if(retentionMode.equals("DAY")){
			int days = retentionValue.intValue();

			// The sign is ignored, so 7 and -7 both put the cutoff 7 days before now. With 0 the
			// cutoff is now.
			days = days > 0 ? -1*days : days;
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
	        calendar.add(Calendar.DAY_OF_YEAR, days);
	        // we select only backup files which are older than (today - retentionValue)
	        usedFileFilter = new DateBeforeFileFilter(calendar.getTimeInMillis());
			// Only DAY mode adds a date condition; otherwise every file with the backup suffix is
			// listed.
			filter.addFileFilter(new DelegateFileFilter(usedFileFilter));}
		
		File dir = new File(dirName);
		// A null directory filter means only dir itself is searched, not its subdirectories.
		List<File> oldBackupFiles = new ArrayList<File>(FileUtils.listFiles(dir, filter, null));
		File backupFile = null;
		
		/**
		 * if mode = BACKUP we sort oldBackupFiles by descending date 
		 * in order for the latest backups to be kept.
		 * */
		if(retentionMode.equals("BACKUP")){      		
	        Comparator <File> fileDateComparator = new Comparator<File>() {
				public int compare(File o1, File o2) {
					// Newest first. Long.compare avoids the overflow that subtracting timestamps
					// could cause.
					return Long.compare(o2.lastModified(), o1.lastModified());
				}
	        };
	        Collections.sort(oldBackupFiles, fileDateComparator);     	
		}		
		
		
			// The sign is dropped, so 3 and -3 both keep three backups.
			long nbFiles = Math.abs(retentionValue.intValue());
			int backupFileCount = 0;
			Iterator <File> iter = oldBackupFiles.iterator(); 
			while (iter.hasNext()) {
				backupFile = iter.next();
				// if mode = BACKUP we ensure the minimum retentionvalue of
				// backup files will be kept (recent ones in the list).
				if(retentionMode.equals("BACKUP")){
					backupFileCount++;
					// In BACKUP mode the first nbFiles entries, which are the newest, are kept.
					// For example, a value of 3 with 5 files deletes the 2 oldest.
					if (backupFileCount <= nbFiles) {
						continue;
					}
				}

					log.info("... Deleting : "+ backupFile.getName());
					// A failed delete is only logged, and the file is listed again on the next
					// run.
					if (backupFile.delete()){
						log.info("... Deletion of "+ backupFile.getName() +" done !");
					} else {
						log.info("... Deletion of "+ backupFile.getName() +" FAILED !!!!");
					}
			}
	}
	

	  /**
	   * Asserts the existence and validity of the destination directory
	   * 
	   * @return a reference to the validated directory
	   * @throws Exception if the directory is not valid in *any* way
	   */
	  protected File validateDirectory() throws Exception
	  {
	    String msg = null;

	    // check the directory name string has been set
	    if (dirName == null)
	    {
	      // If we get here, the directory value hasn't been set.
	      // To fix, we use the default export directory under JIRA_HOME.
	      log.error("No directory specified for Export Service \""+getName()+"\". Using default directory.");
	      // The fallback is stored in dirName, so later runs and pruning use the same directory.
	      dirName = jiraHome.getExportDirectory().getPath();
	    }

	    File dir = new File(dirName);

	    // The checks run in this order, so each message names the first condition that fails.
	    if (!dir.exists())
	    {
	      msg = "Backup directory [" + dir.getAbsolutePath() + "] does not exist";
	      log.warn(msg);

	      throw new Exception(msg);
	    }

	    if (!dir.isDirectory())
	    {
	      msg = "Backup directory [" + dir.getAbsolutePath() + "] is not a directory";
	      log.warn(msg);

	      throw new Exception(msg);
	    }

	    if (!dir.canWrite())
	    {
	      msg = "Backup directory [" + dir.getAbsolutePath() + "] is not writable";
	      log.warn(msg);

	      throw new Exception(msg);
	    }

	    return dir;
	  }
	  
  protected FileFilter getDefaultFileFilter() {
	FileFilter filter = new FileFilter () {
		public boolean accept(File path) {
			String suffix = "."+usezip.toLowerCase();
			return path.getName().toLowerCase().endsWith(suffix)==false;
		}
	};
	return filter;
  }
	 
	/**
	 * created a file name based on the date format configured by the user
	 * defaults to a value if its not set
	 * 
	 * @return the file name for the backup
	 */
	private String createFileName() {

		DateFormat format = null;
		// Unset or blank uses DEFAULT_DATE_FORMAT. An invalid pattern throws here and is caught in
		// run.
		if (TextUtils.stringSet(dateFormat)) {

			format = new SimpleDateFormat(dateFormat);
		} else {

			format = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		}

		String fileName = format.format(new Date());
		
		// The suffix must match the filter chosen in init, or pruning would never see these files.
		if (!"zip".equals(usezip))
			fileName += ".xml";
		else
			fileName += ".zip";
		return fileName;
	}


	
	public void destroy() {

		log.debug("Roll Over Export service being destroyed");
	}

	public boolean isUnique() {

		// Returning false lets several instances of this service be configured.
		return false;
	}

	public ObjectConfiguration getObjectConfiguration() throws ObjectConfigurationException {

		return getObjectConfiguration("ROLLOVEREXPORTSERVICE", "fr/garbelia/myaa/service/export/rolloverexportservice.xml", null);
	}

}
