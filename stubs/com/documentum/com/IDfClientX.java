/* Stand-in for the Documentum DFC's IDfClientX; com.documentum.com.DfClientX holds its working replacement. */
package com.documentum.com;

import com.documentum.fc.client.IDfClient;
import com.documentum.fc.client.IDfQuery;
import com.documentum.fc.common.IDfLoginInfo;
import com.documentum.operations.IDfExportOperation;

public interface IDfClientX {

    IDfClient getLocalClient();

    IDfLoginInfo getLoginInfo();

    IDfExportOperation getExportOperation();

    IDfQuery getQuery();
}
