package com.vallaza.xam.vim;

/**
 * Grants read and/or write either to one named user or, with user ALL ("*"), to everyone. A false
 * flag denies access whatever the user.
 */
public class AccessPolicy {

    public static final String ALL = "*";
    
    private String m_user;
    private boolean m_read;
    private boolean m_write;
    
    public AccessPolicy( String user, boolean read, boolean write ) {
        m_user = user;
        m_read = read;
        m_write = write;
    }

    /**
     * m_user must not be null. readingUser may be null, and then only an ALL policy can match.
     */
    public boolean canRead( String readingUser ) {
        // reader can always read files they own
        if ( m_read && m_user.equals( readingUser )) return true;
        // "all" means everybody gets to read
        else if ( m_read && m_user.equals( ALL )) return true;
        return false;
    }
    
    public boolean canWrite( String writingUser ) {
        // writer can always write files they own
        if ( m_write && m_user.equals( writingUser )) return true;
        // "all" means everybody gets to write
        else if ( m_write && m_user.equals( ALL )) return true;
        return false;
    }    
}
