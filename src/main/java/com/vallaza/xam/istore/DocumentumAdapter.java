/*
 * Stores a local file in a Documentum repository as an ilm_document object, and exports stored
 * objects back to a local directory. storeToDevice first writes a file named after the original
 * name into the source file's directory and records it in updFile, then logs in with the held
 * credentials, creates the object, sets standard and custom attributes from the property map,
 * links it into /repository/directory and saves it. retreive opens a session, exports the object
 * with the given id under a destination directory and returns its name. Both methods check that
 * the file name resolves inside its directory before writing, and both release their session in a
 * finally block.
 */
package com.vallaza.xam.istore;

import com.documentum.com.DfClientX;
import com.documentum.com.IDfClientX;
import com.documentum.fc.client.IDfClient;
import com.documentum.fc.client.IDfQuery;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfSessionManager;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.DfTime;
import com.documentum.fc.common.IDfLoginInfo;
import com.documentum.operations.IDfExportNode;
import com.documentum.operations.IDfExportOperation;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.snia.xam.XAMException;

public class DocumentumAdapter implements IDocumentumAdapter {
	
	private static Logger logger = Logger.getLogger("com.vallaza.xam.istore.DocumentumAdapter");
	
	/**
	 * Set on every login made by storeToDevice and retreive.
	 */
	String userName, password;
	
	/**
	 * repository names the session's docbase and is also the first segment of the link path;
	 * directory is the folder below it.
	 */
	String repository, directory;
	
	/**
	 * The source file whose parent directory receives the renamed copy; storeToDevice needs it
	 * set.
	 */
	File file;
	
	/**
	 * Set by changeFileName; its absolute path becomes the object's content.
	 */
	File updFile;
	
	/**
	 * Leaves file null, so setFile must be called before storeToDevice, which reads getFile() in
	 * its first line.
	 */
	public DocumentumAdapter(String deviceType, String deviceRepo, String deviceFolder, String _user, String _pwd)
	{
		directory = deviceFolder;
		repository = deviceRepo;
		userName = _user;
		password = _pwd;
	}
	
	public DocumentumAdapter(File _file, String deviceType, String deviceRepo, String deviceFolder, String _user, String _pwd)
	{
		repository = deviceRepo;
		directory  = deviceFolder;
		file = _file;
		userName = _user;
		password = _pwd;
	}
	
	
	/**
	 * Returns the new object's id, or null when any step fails; such failures are printed and not
	 * thrown on.
	 */
	public String storeToDevice(String _orgFileName, Map<String,String> _props) throws XAMException, Exception {
		logger.info("Communicating with Storage Device .. " + getFile().getName() +", orgFileName : " + _orgFileName );
		IDfSessionManager sessionMgr = null;
		IDfSession session = null;
		try {
			// Change the name of the file that matches the orgFileName
			changeFileName(_orgFileName);
			
			IDfClientX clientx = new DfClientX();
			IDfClient client = clientx.getLocalClient();
			sessionMgr = client.newSessionManager();
			String extension = "";
			// Read only after changeFileName has run, since that call sets updFile.
			String fileId = getUpdFile().getAbsolutePath();
			// The extension is the text after the last dot: "report.pdf" gives "pdf". A name with no
			// dot, or whose only dot is at index 0, gets "eml".
			if(_orgFileName.indexOf(".") > 0)
			{
				int dotPos = _orgFileName.lastIndexOf(".");
				extension = _orgFileName.substring(dotPos + 1);
			}
			else
			{
				extension = "eml";
			}
			IDfLoginInfo loginInfo = clientx.getLoginInfo();
			loginInfo.setUser(userName);
			loginInfo.setPassword(password);
			logger.info("userName : " + userName + ",fileId :" + fileId);
			// The "*" identity makes this login apply to any repository the manager opens.
			sessionMgr.setIdentity("*", loginInfo);
            session = sessionMgr.getSession(getRepository());
            logger.info("folder : /" + getRepository() + "/" + getDirectory());
     
            IDfSysObject sysObj = (IDfSysObject) session.newObject("ilm_document");
            sysObj.setSubject(_props.get("SUBJECT"));
            sysObj.setTitle(_props.get("TITLE"));
            sysObj.setContentType(extension);
            sysObj.setFile(fileId);
            // The object name comes from the "filename" property, not from _orgFileName.
            sysObj.setObjectName(_props.get("filename"));
            // The retention date is set to the current time.
            sysObj.setTime("a_retention_date", new DfTime(new Date()));
            // With repository "docs" and directory "archive", the object is linked into
            // "/docs/archive".
            sysObj.link("/" + getRepository() + "/" + getDirectory());
           
		    // Custom elements
            if(_props != null && !_props.isEmpty())
            {
            	logger.info("Adding custom search elements");
            	Iterator<String> itr = _props.keySet().iterator();
            	while(itr.hasNext())
            	{
            		String key = itr.next();
            		// SUBJECT and TITLE match in any case, and "xset" only in lower case. Other
            		// keys, "filename" among them, are written below as lowercase string
            		// attributes.
            		if(key.equalsIgnoreCase("SUBJECT") || key.equalsIgnoreCase("TITLE") || key.contains("xset"))
            		{
            			// Mandatory values, already set above
            			logger.info("Standard ");
            		}
            		else
            		{
	            		String value = _props.get(key);
	            		logger.info("Key : " + key + ", value : " + value);
	            		if(value != null)
	            		{
	            			try {
	            				// A failed setString is printed, and the loop goes on to the next
	            				// key.
	            				sysObj.setString(key.toLowerCase(), value);
	            			}
	            			catch(Exception e){
	            				e.printStackTrace();
	            			}
	            		}
            		}            		
            	}
            }
            else
            {
            	logger.info("Search Elements are null or empty...");
            }
            
            
			sysObj.save();
			// The id is read only after save, once the object has been stored.
			return sysObj.getObjectId().getId();
		}
		catch(Exception e)
		{
			e.printStackTrace();
            return null;
		}	     
		finally
		{
			// hand the session back to the session manager's pool
			if (session != null) sessionMgr.release(session);
		}
	}

	/**
	 * Copies the file to the original file name embedded in the xset object,
	 * so that the object stored in Documentum reflects the original file name.
	 */
	private void changeFileName(String orgFileName) throws Exception {
		// Failures are printed and thrown on, so storeToDevice stores nothing rather than the file
		// of an earlier call.
		try
		{
			// This local holds the source path; the updFile field is set only after the copy
			// succeeds.
			String updFile = getFile().getAbsolutePath();
			logger.info("updFile : " + updFile + " , org File : " + orgFileName + ", path : " + getFile().getParent());
			// Rejects names such as "../x" that resolve outside the source directory, before
			// anything is written.
			checkInsideDirectory(getFile().getParent(), orgFileName);
			IFSAdapter ifs = new FSAdapter();
			ifs.storeObject(updFile, getFile().getParent(), orgFileName);
	
			
			// The target path is rebuilt from the same parent and name that storeObject was given.
			File orgFile = new File(getFile().getParent() + File.separatorChar + orgFileName);
			logger.info("Upd File exists : " + orgFile.exists());
			setUpdFile(orgFile);				
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Throws IOException unless directory/fileName resolves to a path strictly below directory.
	 * Both paths are made canonical, so "." and ".." are resolved before comparing. With directory
	 * "/data/in", the name "../etc/x" resolves to "/data/etc/x", which does not start with
	 * "/data/in/" and is rejected. A null name would concatenate as the text "null", so it is
	 * checked on its own.
	 */
	private static void checkInsideDirectory(String directory, String fileName) throws IOException {
		String base = new File(directory + File.separatorChar).getCanonicalPath();
		String target = new File(directory + File.separatorChar + fileName).getCanonicalPath();
		// The trailing separator keeps "/data/in" from accepting "/data/inbox/x". A root base
		// already ends with one, so it is not doubled.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (fileName == null || !target.startsWith(prefix)) {
			throw new IOException("File name " + fileName + " is not inside directory " + directory);
		}
	}

	/**
	 * Returns the object name, which is also the file name written under _destPath. Returns ""
	 * when no object is found. A failed export throws an XAMException.
	 */
	public String retreive(String docId, String _destPath)  throws Exception{
		logger.info("Retreiving file from storage device : " + docId + ", destPath :" + _destPath);
		String objectName = "";
		IDfClientX clientx = new DfClientX();
		IDfClient client = clientx.getLocalClient();
		IDfSessionManager sessionMgr = client.newSessionManager();
		IDfLoginInfo loginInfo = clientx.getLoginInfo();
		loginInfo.setUser(userName);
		loginInfo.setPassword(password);
		logger.info("userName : " + userName + ", docId : " + docId);
		sessionMgr.setIdentity("*", loginInfo);
        IDfSession mySession = sessionMgr.getSession(getRepository());
        try {
        // The id string is parsed by DfId; the object is looked up in the session's repository.
        IDfSysObject doc = (IDfSysObject) mySession.getObject(new DfId(docId));

        if ( doc != null )
        {
        	logger.info("Object found : " + docId);
        	IDfExportOperation eo = clientx.getExportOperation();
        		        
            IDfExportNode node = (IDfExportNode) eo.add(doc);

            objectName = doc.getObjectName();
            logger.info("objectName : " + _destPath +  File.separatorChar + objectName);
            // The object name comes from the repository, so it is checked before it is used as a
            // local path.
            checkInsideDirectory(_destPath, objectName);
            node.setFilePath(_destPath +  File.separatorChar + objectName);
            if (eo.execute())
            {
               logger.info("Export operation successful.");
            }
            else
            {
               logger.info("Export operation failed.");
               // The finally block below still releases the session before this exception leaves.
               throw new XAMException("Export of " + docId + " to " + _destPath + " failed");
            }
        }
        else
        {
        	logger.info("Object not found.. ");
        }
        }
        finally {
        	sessionMgr.release(mySession);
        }
        return objectName;
	}
	
	/**
	 * Runs a DQL ALTER TYPE that adds a string(256) attribute, named by the lowercased attr, to
	 * ilm_document. Returns true on success or when the error message contains "CREATE", and false
	 * on any other failure.
	 */
	private boolean addAttribute(IDfClientX clientx, IDfSession mySession, String attr) 
	{
		String addAttrSQL = "ALTER TYPE ilm_document ADD " + attr.toLowerCase() + " string(256)";
		try {
			IDfQuery addQuery = clientx.getQuery();
			addQuery.setDQL(addAttrSQL);
			addQuery.execute(mySession, 3);
			logger.info("Attribute " + attr + " is added.");
			return true;
		}catch(DfException dfe)
		{
			logger.info(attr + " could not be added .. " + dfe.getMessage());
			if(dfe.getMessage().contains("CREATE"))
			{
				return true;
			}
			else
				return false;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
	}
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRepository() {
		return repository;
	}

	public void setRepository(String repository) {
		this.repository = repository;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public File getUpdFile() {
		return updFile;
	}

	public void setUpdFile(File updFile) {
		this.updFile = updFile;
	}

}
