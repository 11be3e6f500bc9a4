/* Stand-in for the Documentum DFC's IDfSessionManager; com.documentum.com.DfClientX holds its working replacement. */
package com.documentum.fc.client;

import com.documentum.fc.common.DfException;
import com.documentum.fc.common.IDfLoginInfo;

public interface IDfSessionManager {

    void setIdentity( String repository, IDfLoginInfo loginInfo );

    IDfSession getSession( String repository ) throws DfException;

    void release( IDfSession session );
}
