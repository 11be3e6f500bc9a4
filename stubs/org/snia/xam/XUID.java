/* Stand-in for the XAM library's XUID: the unique id of an xset, kept in its string form. */
package org.snia.xam;

public class XUID {

    private final String m_value;

    public XUID( String value ) {
        m_value = value;
    }

    public String toString() {
        return m_value;
    }
}
