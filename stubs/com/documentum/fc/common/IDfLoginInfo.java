/* Stand-in for the Documentum DFC's IDfLoginInfo; com.documentum.com.DfClientX holds its working replacement. */
package com.documentum.fc.common;

public interface IDfLoginInfo {

    void setUser( String user );

    void setPassword( String password );
}
