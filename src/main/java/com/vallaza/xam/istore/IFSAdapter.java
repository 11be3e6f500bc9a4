/*
 * Stores or retrieves a file, given a file path, directory and file name.
 */
package com.vallaza.xam.istore;

public interface IFSAdapter {
	
	public String storeObject(String filePath, String directory, String fileName) throws Exception;
	
	public String retreiveObject(String filePath, String directory, String fileName) throws Exception;

}
