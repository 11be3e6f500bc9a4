/* Stand-in for the Documentum DFC's IDfExportOperation; com.documentum.com.DfClientX holds its working replacement. */
package com.documentum.operations;

import com.documentum.fc.client.IDfSysObject;

public interface IDfExportOperation {

    IDfExportNode add( IDfSysObject object );

    /** Writes each node's object content to the node's file path; false when any of them fails. */
    boolean execute();
}
