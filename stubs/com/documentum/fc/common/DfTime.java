/* Stand-in for the Documentum DFC's DfTime: a moment, written as ISO-8601 text. */
package com.documentum.fc.common;

import java.util.Date;

public class DfTime {

    private final Date m_date;

    public DfTime( Date date ) {
        m_date = date;
    }

    public String toString() {
        return m_date.toInstant().toString();
    }
}
