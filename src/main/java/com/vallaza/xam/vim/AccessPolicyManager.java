/*
 * Builds a table of named access policies, writes each policy name into the XSystem as a property,
 * and decides whether a user may read or write an XSet that carries a policy name. Each user known
 * to the authentication status gets a policy under their own name, granting read and write to that
 * name. Two shared policies grant read to everyone, or read and write to everyone. The constructor
 * fills the table before writing it out, because the write step iterates the table. An XSet with a
 * null or empty policy is open to all, and a name missing from the table is denied.
 */
package com.vallaza.xam.vim;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.snia.xam.AuthenticationExpiredException;
import org.snia.xam.FieldExistsException;
import org.snia.xam.InvalidArgumentException;
import org.snia.xam.InvalidFieldNameException;
import org.snia.xam.InvalidOperationException;
import org.snia.xam.InvalidXSetModeException;
import org.snia.xam.MaximumFieldException;
import org.snia.xam.ObjectInUseException;
import org.snia.xam.XAMException;
import org.snia.xam.XSetAbandonException;
import org.snia.xam.XSetCorruptException;
import org.snia.xam.XSystemAbandonException;
import org.snia.xam.XSystemCorruptException;

public class AccessPolicyManager {
    
    /**
     * The keys under which the two shared policies are stored and looked up; an XSet refers to a
     * policy by one of these strings.
     */
    public static final String STR_ACCESS_POLICY_READ_ALL = "org.snia.refvim.access.read.all";
    public static final String STR_ACCESS_POLICY_READ_WRITE_ALL = "org.snia.refvim.access.read.write.all";
    
    private static final AccessPolicy ACCESS_POLICY_READ_ALL = new AccessPolicy( AccessPolicy.ALL,  true, false );
    private static final AccessPolicy ACCESS_POLICY_READ_WRITE_ALL = new AccessPolicy( AccessPolicy.ALL,  true, true );
    
    private final Vector<String> m_readPolicies = new Vector<String>();
    private InfaXSystem m_xsystem_instance;
    /**
     * Keyed by policy name: each username plus the two shared names. The shared names are put
     * last, so a user with the same name as a shared policy is replaced by that policy.
     */
    private Hashtable<String, AccessPolicy> m_access_policies = new Hashtable<String, AccessPolicy>();

    public AccessPolicyManager( InfaXSystem xsystem, InfaAuthenticationStatus auth_manager ) throws InvalidFieldNameException, FieldExistsException, MaximumFieldException, XSetAbandonException, XSetCorruptException, XSystemAbandonException, XSystemCorruptException, AuthenticationExpiredException, InvalidArgumentException, InvalidOperationException, ObjectInUseException, XAMException {
        m_xsystem_instance = xsystem;
        loadAccessTable( auth_manager );
        loadPoliciesInXSystem();
    }
    
    private void loadAccessTable( InfaAuthenticationStatus auth_manager ) {
        Enumeration<String> users = auth_manager.getUsernameEnumeration();
        while ( users.hasMoreElements() ) {
            String username = users.nextElement();
            m_access_policies.put( username, new AccessPolicy( username,  true, true ));
        }
        m_access_policies.put( STR_ACCESS_POLICY_READ_ALL, ACCESS_POLICY_READ_ALL );        
        m_access_policies.put( STR_ACCESS_POLICY_READ_WRITE_ALL, ACCESS_POLICY_READ_WRITE_ALL );
    }
    
    private void loadPoliciesInXSystem() throws InvalidFieldNameException, FieldExistsException, MaximumFieldException, XSetAbandonException, XSetCorruptException, XSystemAbandonException, XSystemCorruptException, AuthenticationExpiredException, InvalidArgumentException, InvalidOperationException, ObjectInUseException, XAMException {
        // persist the policies in the xsystem
        Enumeration<String> keys = m_access_policies.keys();
        // The policy "alice" is stored as the property ".xsystem.access.policy.list.alice", whose
        // value is "alice".
        String prefix = ".xsystem.access.policy.list.";
        while (keys.hasMoreElements()) {
            String policyName = keys.nextElement();
            m_xsystem_instance.createXSystemProperty( prefix + policyName, true, policyName );
        }
        // The list holds the current user's own policy, the two shared policies and "", the name
        // used by public XSets.
        m_readPolicies.add( m_xsystem_instance.getAuthenticatedUsername() );
        m_readPolicies.add( STR_ACCESS_POLICY_READ_ALL );
        m_readPolicies.add( STR_ACCESS_POLICY_READ_WRITE_ALL );
        m_readPolicies.add( "" );
    }
    
    /**
     * Returns the list itself, so any change the caller makes is seen here.
     */
    public Vector<String> getReadPolicies() {
        return m_readPolicies;
    }
    
    public boolean allowReadAccess( String xsetAccessPolicy, String authenticatedUser ) {
        if ( xsetAccessPolicy == null || xsetAccessPolicy.equals( "" )) return true; // it's public
        AccessPolicy policy = m_access_policies.get( xsetAccessPolicy );
        // An unknown policy name denies access rather than allowing it.
        if ( policy == null ) return false;
        return policy.canRead( authenticatedUser );
    }
    
    public boolean allowWriteAccess( String xsetAccessPolicy, String authenticatedUser ) {
        if ( xsetAccessPolicy == null || xsetAccessPolicy.equals( "" )) return true; // it's public
        AccessPolicy policy = m_access_policies.get( xsetAccessPolicy );
        if ( policy == null ) return false;
        return policy.canWrite( authenticatedUser );
    }
    
    public boolean allowAccess( String xsetMode, String xsetPolicy, String authenticatedUser ) throws InvalidXSetModeException {
        // "readonly" needs read access, while "restricted" and "unrestricted" both need write
        // access. Any other mode throws, and a null mode throws NullPointerException.
        if ( xsetMode.equals( "readonly" )) return allowReadAccess( xsetPolicy, authenticatedUser );
        else if ( xsetMode.equals( "restricted" )) return allowWriteAccess( xsetPolicy, authenticatedUser );
        else if ( xsetMode.equals( "unrestricted" )) return allowWriteAccess( xsetPolicy, authenticatedUser );
        else throw new InvalidXSetModeException();
    }
}
