/* Stand-in for the Documentum DFC's IDfClient; com.documentum.com.DfClientX holds its working replacement. */
package com.documentum.fc.client;

public interface IDfClient {

    IDfSessionManager newSessionManager();
}
