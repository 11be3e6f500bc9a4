package com.vallaza.xam.istore;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Keeps objects as files on the local file system. A copy onto the same file leaves it intact.
 */
public class FSAdapter implements IFSAdapter {

	public String storeObject(String filePath, String directory, String fileName) throws Exception {
		File target = new File(directory, fileName);
		Files.copy(new File(filePath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return target.getPath();
	}

	public String retreiveObject(String filePath, String directory, String fileName) throws Exception {
		Files.copy(new File(directory, fileName).toPath(), new File(filePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
		return filePath;
	}
}
