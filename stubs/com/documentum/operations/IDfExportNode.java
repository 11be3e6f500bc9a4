/* Stand-in for the Documentum DFC's IDfExportNode; com.documentum.com.DfClientX holds its working replacement. */
package com.documentum.operations;

public interface IDfExportNode {

    void setFilePath( String path );
}
