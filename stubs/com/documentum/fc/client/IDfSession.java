/* Stand-in for the Documentum DFC's IDfSession; com.documentum.com.DfClientX holds its working replacement. */
package com.documentum.fc.client;

import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;

public interface IDfSession {

    IDfSysObject newObject( String type );

    IDfSysObject getObject( DfId id ) throws DfException;
}
