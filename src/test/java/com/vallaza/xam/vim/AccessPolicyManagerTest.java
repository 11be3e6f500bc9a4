/*
 * Checks AccessPolicyManager over an xsystem signed in as alice whose known users are alice and
 * bob. Building the manager in connect is enough to write xsystem.properties, so the first test
 * reads the file without any other call. The other tests probe allowAccess with each mode against
 * a user's own policy, another user's policy, the two shared policies, an empty policy, a null
 * policy and an unknown name.
 */
package com.vallaza.xam.vim;

import static com.vallaza.xam.vim.AccessPolicyManager.STR_ACCESS_POLICY_READ_ALL;
import static com.vallaza.xam.vim.AccessPolicyManager.STR_ACCESS_POLICY_READ_WRITE_ALL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.snia.xam.InvalidXSetModeException;

public class AccessPolicyManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File repository;
    private AccessPolicyManager manager;

    @Before
    public void connect() throws Exception {
        repository = tmp.newFolder();
        InfaXSystem xsystem = new InfaXSystem( new InfaPersistenceManager( repository.getPath() ), "alice" );
        manager = new AccessPolicyManager( xsystem, new InfaAuthenticationStatus( "alice", "bob" ));
    }

    @Test
    public void persistsThePoliciesAndListsTheReadPolicies() throws Exception {
        Properties saved = new Properties();
        try ( Reader in = new FileReader( new File( repository, "xsystem.properties" ))) {
            saved.load( in );
        }
        Map<String, String> expected = new HashMap<String, String>();
        for ( String name : new String[] { "alice", "bob", STR_ACCESS_POLICY_READ_ALL, STR_ACCESS_POLICY_READ_WRITE_ALL } ) {
            // Each user and each shared policy is saved under .xsystem.access.policy.list.name,
            // with the name itself as the value; map equality means the file holds nothing else.
            expected.put( ".xsystem.access.policy.list." + name, name );
        }
        assertEquals( expected, saved );
        // The read policies list the signed-in user only, not bob, then the two shared policies,
        // and last an empty string.
        assertEquals( Arrays.asList( "alice", STR_ACCESS_POLICY_READ_ALL, STR_ACCESS_POLICY_READ_WRITE_ALL, "" ), manager.getReadPolicies() );
    }

    @Test
    public void allowAccessChecksTheModeAgainstThePolicy() throws Exception {
        // A user's own policy allows every mode for that user, but another user's policy or an
        // unknown name denies; READ_ALL allows readonly only, READ_WRITE_ALL also allows
        // restricted, and a null policy allows unrestricted.
        assertTrue( manager.allowAccess( "unrestricted", "alice", "alice" ));
        assertFalse( manager.allowAccess( "readonly", "bob", "alice" ));
        assertTrue( manager.allowAccess( "readonly", STR_ACCESS_POLICY_READ_ALL, "alice" ));
        assertFalse( manager.allowAccess( "restricted", STR_ACCESS_POLICY_READ_ALL, "alice" ));
        assertTrue( manager.allowAccess( "restricted", STR_ACCESS_POLICY_READ_WRITE_ALL, "bob" ));
        assertTrue( manager.allowAccess( "unrestricted", null, "bob" ));
        assertFalse( manager.allowAccess( "readonly", "carol", "alice" ));
    }

    @Test
    public void anEmptyPolicyIsPublicForWritesToo() throws Exception {
        assertTrue( manager.allowAccess( "restricted", "", "bob" ));
    }

    @Test( expected = InvalidXSetModeException.class )
    public void anUnknownModeThrows() throws Exception {
        // Mode names are case-sensitive: READONLY is not readonly and throws.
        manager.allowAccess( "READONLY", null, "alice" );
    }
}
