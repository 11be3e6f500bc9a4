/*
 * Drives ContentIndexManager over a fresh repository per test. Each xset gets a text/plain body
 * field backed by a temporary UTF-8 file, is stored, and is then searched through a
 * ParsedFactorNode whose expression is a Vector of operands. The tests cover which fields get
 * indexed, the contains, before, after and within operators, deleting an xset, recovery after a
 * failed store, and rejection of an unknown operator code.
 */
package com.vallaza.xam.vim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vallaza.xam.vim.query.ParsedExpression;
import com.vallaza.xam.vim.query.ParsedFactorNode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.snia.xam.QueryException;
import org.snia.xam.XSetException;
import org.snia.xam.XUID;

public class ContentIndexManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ContentIndexManager index;

    @Before
    public void open() throws Exception {
        File repository = tmp.newFolder();
        InfaXSystem xsystem = new InfaXSystem( new InfaPersistenceManager( repository.getPath() ), "alice" );
        index = ContentIndexManager.GetInstance( xsystem, repository.getPath(), true );
    }

    private InfaXSet xset( String xuid, String body ) throws Exception {
        InfaXSet xset = new InfaXSet( new XUID( xuid ));
        xset.createStreamField( "body", "text/plain", file( body ));
        return xset;
    }

    private String file( String text ) throws Exception {
        File file = tmp.newFile();
        Files.write( file.toPath(), text.getBytes( "UTF-8" ));
        return file.getAbsolutePath();
    }

    private String[] search( String field, int operator, Object... operands ) throws Exception {
        // The operands are passed as given, so a within search puts its distance as an Integer
        // third operand.
        return index.search( new ParsedFactorNode( field, operator, new ParsedExpression( new Vector<Object>( Arrays.asList( operands )))));
    }

    private List<String> hits( String field, int operator, Object... operands ) throws Exception {
        return Arrays.asList( search( field, operator, operands ));
    }

    @Test
    public void indexesTextFieldsSearchesAndDeletes() throws Exception {
        InfaXSet fox = xset( "xuida", "the quick brown fox" );
        fox.createStreamField( "data", "application/octet-stream", file( "rabbit" ));
        index.storeXSet( fox );
        index.storeXSet( xset( "xuidb", "a brown dog" ));

        assertEquals( Arrays.asList( "xuida" ), hits( "body", 150, "quick" ));
        // rabbit sits in a field typed application/octet-stream and gives no hit, while the
        // text/plain body is searchable.
        assertEquals( Arrays.asList(), hits( "data", 150, "rabbit" ));
        // quick and fox have one word, brown, between them, so distance 1 hits and distance 0 does
        // not, even though fox is named first.
        assertEquals( Arrays.asList( "xuida" ), hits( "body", 153, "fox", "quick", 1 ));
        assertEquals( Arrays.asList(), hits( "body", 153, "fox", "quick", 0 ));

        index.deleteXSet( new XUID( "xuidb" ));
        // brown is in both bodies, but after deleting xuidb it hits xuida alone.
        assertEquals( Arrays.asList( "xuida" ), hits( "body", 150, "brown" ));
    }

    @Test
    public void aSearchWithoutHitsAnswersAnEmptyArray() throws Exception {
        index.storeXSet( xset( "xuida", "text" ));
        // No hit yields an empty array, not null.
        assertEquals( 0, search( "body", 150, "absent" ).length );
    }

    @Test
    public void deletesAnXUIDThatHoldsCapitals() throws Exception {
        index.storeXSet( xset( "AAAFQ1ZJTV9YVUlEAAAB", "text" ));
        index.deleteXSet( new XUID( "AAAFQ1ZJTV9YVUlEAAAB" ));
        // After deleting an XUID with capitals, nothing is left for the body search to find.
        assertEquals( Arrays.asList(), hits( "body", 150, "text" ));
    }

    @Test
    public void beforeAndAfterKeepTheOrder() throws Exception {
        index.storeXSet( xset( "xuida", "world says hello" ));
        // before(a, b) hits when a comes earlier in the text than b, and after(a, b) hits when a
        // comes later; the last line shows that terms match regardless of case.
        assertEquals( Arrays.asList( "xuida" ), hits( "body", 151, "world", "hello" ));
        assertEquals( Arrays.asList(), hits( "body", 151, "hello", "world" ));
        assertEquals( Arrays.asList( "xuida" ), hits( "body", 152, "hello", "world" ));
        assertEquals( Arrays.asList(), hits( "body", 152, "world", "hello" ));
        assertEquals( Arrays.asList( "xuida" ), hits( "body", 151, "World", "Hello" ));
    }

    @Test
    public void aFailedStoreLeavesTheIndexWritable() throws Exception {
        InfaXSet missing = new InfaXSet( new XUID( "xuida" ));
        missing.createStreamField( "body", "text/plain", new File( tmp.getRoot(), "missing" ).getPath() );
        try {
            index.storeXSet( missing );
            fail( "a missing stream file is stored" );
        } catch ( XSetException expected ) {
        }
        // A stream field whose file is missing makes storeXSet throw XSetException, and the next
        // store must still succeed and be searchable.
        index.storeXSet( xset( "xuidb", "text" ));
        assertEquals( Arrays.asList( "xuidb" ), hits( "body", 150, "text" ));
    }

    @Test( expected = QueryException.class )
    public void anUnknownOperatorThrows() throws Exception {
        index.storeXSet( xset( "xuida", "text" ));
        // 154 is one past within, the highest level-2 code, and must raise QueryException.
        search( "body", 154, "text" );
    }
}
