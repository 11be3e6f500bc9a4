/* Stand-in for the Documentum DFC's DfId: an object id in its string form. */
package com.documentum.fc.common;

public class DfId {

    private final String m_id;

    public DfId( String id ) {
        m_id = id;
    }

    public String getId() {
        return m_id;
    }
}
