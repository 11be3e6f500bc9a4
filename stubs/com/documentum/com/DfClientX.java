/*
 * Stand-in for the Documentum DFC client and its Content Server, which no registry serves. Each
 * repository is a folder under the system property dfc.data.dir (default java.io.tmpdir), and each
 * saved object a subfolder named by its id, holding its content file and its attributes. Signing in
 * is a stand-in too: any user and password are accepted. No DQL is run.
 */
package com.documentum.com;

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
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class DfClientX implements IDfClientX {

    private static final String ATTRIBUTES = "attributes.properties";
    private static final String CONTENT = "content";

    public IDfClient getLocalClient() {
        return SessionManager::new;
    }

    public IDfLoginInfo getLoginInfo() {
        return new LoginInfo();
    }

    public IDfExportOperation getExportOperation() {
        return new ExportOperation();
    }

    public IDfQuery getQuery() {
        return new Query();
    }

    private static class LoginInfo implements IDfLoginInfo {
        public void setUser( String user ) {
        }

        public void setPassword( String password ) {
        }
    }

    private static class SessionManager implements IDfSessionManager {
        private final Map<String, IDfLoginInfo> m_identities = new HashMap<String, IDfLoginInfo>();

        public void setIdentity( String repository, IDfLoginInfo loginInfo ) {
            m_identities.put( repository, loginInfo );
        }

        public IDfSession getSession( String repository ) throws DfException {
            if ( m_identities.getOrDefault( repository, m_identities.get( "*" )) == null ) {
                throw new DfException( "No identity for repository " + repository );
            }
            String dataDir = System.getProperty( "dfc.data.dir", System.getProperty( "java.io.tmpdir" ));
            return new Session( new File( dataDir, repository ));
        }

        public void release( IDfSession session ) {
            // a stand-in session holds no connection, so there is nothing to hand back
        }
    }

    private static class Session implements IDfSession {
        private final File m_repository;

        Session( File repository ) {
            m_repository = repository;
        }

        public IDfSysObject newObject( String type ) {
            SysObject object = new SysObject( m_repository );
            object.setString( "r_object_type", type );
            return object;
        }

        public IDfSysObject getObject( DfId id ) throws DfException {
            File attributes = new File( new File( m_repository, id.getId() ), ATTRIBUTES );
            // An id with no saved object gives null in this stub, whereas DFC's getObject throws
            // DfException.
            if ( !attributes.isFile() ) return null;
            SysObject object = new SysObject( m_repository );
            try ( Reader in = new FileReader( attributes )) {
                object.m_attributes.load( in );
            } catch ( IOException e ) {
                throw new DfException( "Cannot read object " + id.getId() + ": " + e.getMessage() );
            }
            return object;
        }
    }

    private static class SysObject implements IDfSysObject {
        private final File m_repository;
        private final Properties m_attributes = new Properties();
        private String m_file;

        SysObject( File repository ) {
            m_repository = repository;
        }

        public void setSubject( String subject ) {
            setString( "subject", subject );
        }

        public void setTitle( String title ) {
            setString( "title", title );
        }

        public void setContentType( String contentType ) {
            setString( "a_content_type", contentType );
        }

        public void setFile( String path ) {
            m_file = path;
        }

        public void setObjectName( String name ) {
            setString( "object_name", name );
        }

        public void setTime( String attribute, DfTime time ) {
            setString( attribute, time.toString() );
        }

        public void setString( String attribute, String value ) {
            m_attributes.setProperty( attribute, value == null ? "" : value );
        }

        public void link( String folderPath ) {
            setString( "i_folder_path", folderPath );
        }

        /**
         * Gives the object a new id of its repository; creating the id's folder claims it,
         * so two processes never share one.
         */
        public void save() throws DfException {
            // Every call claims a new folder and so a new id, even for an object saved before; in
            // DFC, saving an object again updates it under its existing id.
            try {
                File folder;
                m_repository.mkdirs();
                // Ids here are plain counters written as 16 hex digits, starting at one past the
                // number of entries already in the repository folder.
                for ( long n = m_repository.list().length + 1; ; n++ ) {
                    folder = new File( m_repository, String.format( "%016x", n ));
                    try {
                        Files.createDirectory( folder.toPath() );
                        break;
                    } catch ( FileAlreadyExistsException e ) {
                        // taken: try the next id
                    }
                }
                setString( "r_object_id", folder.getName() );
                if ( m_file != null ) {
                    Files.copy( new File( m_file ).toPath(), new File( folder, CONTENT ).toPath(), StandardCopyOption.REPLACE_EXISTING );
                }
                try ( Writer out = new FileWriter( new File( folder, ATTRIBUTES ))) {
                    m_attributes.store( out, null );
                }
            } catch ( IOException e ) {
                throw new DfException( "Cannot save object: " + e.getMessage() );
            }
        }

        public DfId getObjectId() {
            return new DfId( m_attributes.getProperty( "r_object_id" ));
        }

        public String getObjectName() {
            return m_attributes.getProperty( "object_name" );
        }
    }

    private static class ExportOperation implements IDfExportOperation {
        private final Map<SysObject, String> m_filePaths = new LinkedHashMap<SysObject, String>();

        public IDfExportNode add( IDfSysObject object ) {
            return path -> m_filePaths.put( (SysObject) object, path );
        }

        public boolean execute() {
            try {
                for ( Map.Entry<SysObject, String> node : m_filePaths.entrySet() ) {
                    File folder = new File( node.getKey().m_repository, node.getKey().getObjectId().getId() );
                    Files.copy( new File( folder, CONTENT ).toPath(), new File( node.getValue() ).toPath(), StandardCopyOption.REPLACE_EXISTING );
                }
                return true;
            } catch ( IOException e ) {
                return false;
            }
        }
    }

    private static class Query implements IDfQuery {
        private String m_dql;

        public void setDQL( String dql ) {
            m_dql = dql;
        }

        public void execute( IDfSession session, int queryType ) throws DfException {
            throw new DfException( "This stand-in runs no DQL: " + m_dql );
        }
    }
}
