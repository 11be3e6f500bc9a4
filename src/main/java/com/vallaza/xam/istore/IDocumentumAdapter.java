/*
 * The contract for storing a file into a document repository and retrieving it by id. It also gets
 * and sets the credentials, repository, folder and source file that these two calls depend on.
 */
package com.vallaza.xam.istore;

import java.io.File;
import java.util.Map;

import org.snia.xam.XAMException;

public interface IDocumentumAdapter {

	public String storeToDevice(String orgFileName, Map<String,String> _props) throws XAMException, Exception ;
	public String retreive(String docId, String _destPath) throws Exception;
	
	public String getUserName() ;

	public void setUserName(String userName) ;

	public String getPassword() ;

	public void setPassword(String password) ;

	public String getRepository() ;

	public void setRepository(String repository) ;

	public String getDirectory() ;

	public void setDirectory(String directory) ;

	public File getFile() ;

	public void setFile(File file) ;

}
