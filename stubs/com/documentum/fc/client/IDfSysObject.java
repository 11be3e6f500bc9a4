/* Stand-in for the Documentum DFC's IDfSysObject; com.documentum.com.DfClientX holds its working replacement. */
package com.documentum.fc.client;

import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.DfTime;

/**
 * Unlike the DFC, only save throws DfException here, and getObjectId returns DfId, not IDfId.
 */
public interface IDfSysObject {

    void setSubject( String subject );

    void setTitle( String title );

    void setContentType( String contentType );

    void setFile( String path );

    void setObjectName( String name );

    void setTime( String attribute, DfTime time );

    void setString( String attribute, String value );

    void link( String folderPath );

    void save() throws DfException;

    DfId getObjectId();

    String getObjectName();
}
