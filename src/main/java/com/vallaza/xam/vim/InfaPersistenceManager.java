package com.vallaza.xam.vim;

import java.io.File;

/**
 * Keeps an xsystem's data in one repository folder, which it creates when missing.
 */
public class InfaPersistenceManager {

    private String m_repository_location;

    public InfaPersistenceManager( String repositoryLocation ) {
        m_repository_location = repositoryLocation;
        new File( repositoryLocation ).mkdirs();
    }

    public String getRepositoryLocation() {
        return m_repository_location;
    }
}
