package com.vallaza.xam.vim;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Properties;
import java.util.logging.Logger;

import org.snia.xam.XAMException;

/**
 * An xsystem over one repository, opened by one authenticated user. Its properties are saved in
 * <repository location>/xsystem.properties each time one is created.
 */
public class InfaXSystem {

    private Logger m_logger = Logger.getLogger( "com.vallaza.xam.vim" );
    private InfaPersistenceManager m_persistence_mgr;
    private String m_authenticated_username;
    private Properties m_properties = new Properties();

    public InfaXSystem( InfaPersistenceManager persistenceMgr, String authenticatedUsername ) {
        m_persistence_mgr = persistenceMgr;
        m_authenticated_username = authenticatedUsername;
    }

    public Logger getLogger() {
        return m_logger;
    }

    public InfaPersistenceManager getPersistenceMgr() {
        return m_persistence_mgr;
    }

    public String getAuthenticatedUsername() {
        return m_authenticated_username;
    }

    /**
     * The binding flag is not kept: the file holds each property's value under its name.
     */
    public void createXSystemProperty( String name, boolean binding, String value ) throws XAMException {
        m_properties.setProperty( name, value );
        File file = new File( m_persistence_mgr.getRepositoryLocation(), "xsystem.properties" );
        try ( Writer out = new FileWriter( file )) {
            m_properties.store( out, null );
        } catch ( IOException e ) {
            throw new XAMException( "Cannot save the xsystem properties in " + file, e );
        }
    }
}
