/*
 * Holds the given user names in order and hands them out as an Enumeration; an empty argument list
 * gives an empty enumeration.
 */
package com.vallaza.xam.vim;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The user names known to an xsystem.
 */
public class InfaAuthenticationStatus {

    private Vector<String> m_usernames;

    public InfaAuthenticationStatus( String... usernames ) {
        m_usernames = new Vector<String>( Arrays.asList( usernames ));
    }

    public Enumeration<String> getUsernameEnumeration() {
        return m_usernames.elements();
    }
}
