/*
 * Exercises DocumentumAdapter against a Documentum client that keeps each repository as a folder
 * under dfc.data.dir, and also exercises FSAdapter directly. setUp points dfc.data.dir at a fresh
 * temporary folder and writes a small upload file, so each test stores into an empty repository.
 * The store and retreive helpers build a new adapter for repository docs and folder mail on every
 * call.
 */
package com.vallaza.xam.istore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.snia.xam.XAMException;

public class DocumentumAdapterTest {

    private static final byte[] CONTENT = "quarterly report".getBytes();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File upload;
    private Map<String, String> props = new HashMap<String, String>();

    @Before
    public void setUp() throws Exception {
        // This is set before any adapter is built because the session reads the property each time
        // one is opened.
        System.setProperty( "dfc.data.dir", tmp.newFolder( "dfc" ).getPath() );
        upload = tmp.newFile( "upload.tmp" );
        Files.write( upload.toPath(), CONTENT );
        props.put( "SUBJECT", "finance" );
        props.put( "TITLE", "Q3" );
        props.put( "filename", "report.pdf" );
        props.put( "Department", "legal" );
    }

    private String store( String orgFileName ) throws Exception {
        return new DocumentumAdapter( upload, "documentum", "docs", "mail", "alice", "" ).storeToDevice( orgFileName, props );
    }

    private String retreive( String id, File destination ) throws Exception {
        return new DocumentumAdapter( "documentum", "docs", "mail", "alice", "" ).retreive( id, destination.getPath() );
    }

    @Test
    public void retreivesWhatWasStored() throws Exception {
        String id = store( "report.pdf" );
        File destination = tmp.newFolder( "out" );
        assertEquals( "report.pdf", retreive( id, destination ));
        assertArrayEquals( CONTENT, Files.readAllBytes( new File( destination, "report.pdf" ).toPath() ));
    }

    @Test
    public void theContentTypeIsTheExtensionWithoutItsDot() throws Exception {
        // Attributes are saved at dfc.data.dir/repository/id/attributes.properties, so the id
        // returned by storeToDevice names the object's folder.
        File attributes = new File( System.getProperty( "dfc.data.dir" ), "docs/" + store( "report.pdf" ) + "/attributes.properties" );
        Properties saved = new Properties();
        try ( Reader in = new FileReader( attributes )) {
            saved.load( in );
        }
        // For report.pdf the saved content type is pdf, neither .pdf nor a MIME type.
        assertEquals( "pdf", saved.getProperty( "a_content_type" ));
    }

    @Test
    public void rejectsANameOutsideTheFolderAndAnUnknownId() throws Exception {
        // A name that climbs out of the folder makes storeToDevice return null; an id with no
        // object makes retreive return the empty string rather than throw.
        assertNull( store( "../x" ));
        assertEquals( "", retreive( "0000000000000042", tmp.getRoot() ));
    }

    @Test
    public void aReusedAdapterStoresNothingWhenTheCopyFails() throws Exception {
        DocumentumAdapter adapter = new DocumentumAdapter( upload, "documentum", "docs", "mail", "alice", "" );
        adapter.storeToDevice( "report.pdf", props );
        // Once the upload file is gone, the second store cannot copy any content and must answer
        // null.
        upload.delete();
        assertNull( adapter.storeToDevice( "memo.txt", props ));
    }

    @Test( expected = XAMException.class )
    public void aFailedExportThrows() throws Exception {
        // Exporting into a folder that does not exist fails, and the adapter reports that as
        // XAMException.
        retreive( store( "report.pdf" ), new File( tmp.getRoot(), "missing" ));
    }

    @Test
    public void fsAdapterRetreivesAStoredCopy() throws Exception {
        File directory = tmp.newFolder( "fs" );
        IFSAdapter fs = new FSAdapter();
        fs.storeObject( upload.getPath(), directory.getPath(), "copy" );
        String back = tmp.getRoot() + File.separator + "back";
        // retreiveObject copies the stored file to the given path and answers that same path, here
        // tmp/back.
        assertEquals( back, fs.retreiveObject( back, directory.getPath(), "copy" ));
        assertArrayEquals( CONTENT, Files.readAllBytes( new File( back ).toPath() ));
    }
}
