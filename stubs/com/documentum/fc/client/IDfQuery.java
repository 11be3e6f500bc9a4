/* Stand-in for the Documentum DFC's IDfQuery; com.documentum.com.DfClientX holds its working replacement. */
package com.documentum.fc.client;

import com.documentum.fc.common.DfException;

public interface IDfQuery {

    void setDQL( String dql );

    void execute( IDfSession session, int queryType ) throws DfException;
}
