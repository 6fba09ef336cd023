/*
 * Contract for writing one backup file, zipped when the flag is true.
 */
package fr.garbelia.myaa.service.export;

public interface ExportServiceProxy {
	
	void performBackup (String rollOverXmlFileName, Boolean theUseZip) throws Exception;
}
