package com.vallaza.xam.vim;

import com.vallaza.xam.vim.query.ParsedFactorNode;
import com.vallaza.xam.vim.stream.InfaStreamField;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.spans.SpanNearQuery;
import org.apache.lucene.search.spans.SpanQuery;
import org.apache.lucene.search.spans.SpanTermQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.snia.xam.QueryException;
import org.snia.xam.XAMException;
import org.snia.xam.XIterator;
import org.snia.xam.XSetException;
import org.snia.xam.XUID;

/**
 * A Lucene full-text index of each xset's text/plain fields, kept under <path>/contentIndex. There
 * is one shared instance per repository location, obtained through GetInstance.
 */
public class ContentIndexManager {
    
    /**
     * The largest number of hits one search returns.
     */
    static final int MAX_RESULTS = 10000000;
    
    private InfaXSystem m_xsystem;
    private Logger m_logger;
    private String m_index_path;

    private Directory m_fsDirectory;

    private static Hashtable<String, ContentIndexManager> s_instance = new Hashtable<String, ContentIndexManager>();
    /**
     * Monitor that guards s_instance in GetInstance.
     */
    private static Boolean s_lock = false;

    
    private ContentIndexManager( InfaXSystem xsys, String path, boolean create ) throws XAMException, IOException {
        m_xsystem = xsys;
        m_logger = xsys.getLogger();

        // build the storage location of the index
        File dbPath = new File( path );
        String fileSeparator = System.getProperty("file.separator");
        // Path "/var/db" gives "/var/db/contentIndex". mkdir creates only this last level, so the
        // parent path must already exist.
        m_index_path = dbPath.getCanonicalPath() + fileSeparator + "contentIndex";
        File contentIndexPath = new File(m_index_path);
        if ( !contentIndexPath.exists() ) contentIndexPath.mkdir();
        
        // open the index
        m_fsDirectory = FSDirectory.getDirectory( contentIndexPath, create );
    }

    /**
     * Instances are keyed by the persistence manager's repository location, not by dbPath. A
     * second call for the same location returns the first instance and ignores dbPath and create.
     * Returns null if construction fails, and the exception is logged.
     */
    public static ContentIndexManager GetInstance( InfaXSystem xsys, String dbPath, boolean create) {
        synchronized (s_lock) {
            String storeLocation = xsys.getPersistenceMgr().getRepositoryLocation();
            ContentIndexManager instance = s_instance.get( storeLocation );
            if ( instance == null ) {
                try {
                    instance = new ContentIndexManager( xsys, dbPath, create );
                    s_instance.put( storeLocation, instance );
                }
                catch ( Exception e ) {
                    xsys.getLogger().log( Level.SEVERE, "Cannot open the content index under " + dbPath, e );
                    instance = null;
                }
            }
            return instance;
        }
    }

    /**
     * Adds one Lucene document holding every text/plain field of the xset plus its XUID.
     * Synchronized so this instance opens only one writer on the index at a time.
     */
    public synchronized void storeXSet( InfaXSet xset ) throws XAMException {
        Vector<Reader> readers = new Vector<Reader>();
        XIterator iter = xset.openFieldIterator( "" );
        IndexWriter writer = null;
        Document doc = new Document();
        StandardAnalyzer analyzer = new StandardAnalyzer();
        boolean createIndex = false;
        try {
            // A probe reader decides create mode. If no index can be opened yet, the writer
            // creates one; otherwise it appends, since create=true would wipe an existing index.
            IndexReader testReader = IndexReader.open(m_fsDirectory);
            testReader.close();
        } catch( Exception ex ) {
            createIndex = true;
        }
        try {
            writer = new IndexWriter( m_fsDirectory, analyzer, createIndex );
            // index each field that is of type text/plain
            while ( iter.hasNext() ) {
                String fieldName = (String)iter.next();
                if ( xset.getFieldType( fieldName ).startsWith( "text/plain" ))
                {
                    readers.add( storeStream( xset, fieldName, doc ));
                }
            }

            // An xset with no text/plain field adds no document, so search never returns it.
            if ( readers.size() > 0 )
            {
                // store the xuid
                String xuidString = xset.getXUID( ".xset.xuid" ).toString();
                // Stored, so search can map each hit back to its XUID, and kept as one term, so
                // deleteXSet finds it again.
                doc.add( new Field( ".xset.xuid", xuidString, Field.Store.YES, Field.Index.UN_TOKENIZED ));
                
                writer.addDocument( doc );
                writer.optimize();
            }
                        
            // The readers feed the Reader fields, so they must stay open until addDocument has
            // consumed them. They are closed afterwards.
            writer.close();
            
            // close the readers (ie the streams used by the readers)
            Enumeration<Reader> r = readers.elements();
            while ( r.hasMoreElements() ) r.nextElement().close();
        } catch (Exception e) {
            m_logger.log( Level.SEVERE, "Content index service unspecified exception", e );
            throw new XSetException("Failed to store XStream content", e );
        } finally {
            // after a failure, release the index write lock and the stream files
            try { if ( writer != null ) writer.close(); } catch ( IOException ioe ) { }
            for ( Reader rdr : readers ) try { rdr.close(); } catch ( IOException ioe ) { }
        }
    }
    
    /**
     * Adds the stream's file as a Reader field, which Lucene indexes but does not store. The
     * Reader is returned so the caller can close it after indexing.
     */
    private Reader storeStream( InfaXSet xset, String name, Document doc ) throws IOException, XAMException {
        InfaStreamField stream = (InfaStreamField) xset.getFieldNoChecking(name);
        File f = new File( stream.getAbsoluteLocation() );
        m_logger.finest( "Content Index: Adding " + name + " "+ f);
        // lucene only accepts reader or string as the input stream format
        Reader rdr = new FileReader( f );
        doc.add( new Field( name, rdr ));
        return rdr;
    }

    public synchronized void deleteXSet( XUID xuid ) throws XAMException {
        IndexReader reader = null;
        try
        {
            reader = IndexReader.open( m_fsDirectory );
            reader.deleteDocuments( new Term( ".xset.xuid", xuid.toString() ));
            // closing commits the deletions and releases the index lock
            reader.close();
        }catch ( FileNotFoundException fne) {
            // ignore file not found - this means that there is nothing to delete
        } catch( Exception ex ) {
            throw new XSetException("Error deleting an XSet from the content index", ex );
        } finally {
            try { if ( reader != null ) reader.close(); } catch ( IOException ioe ) { }
        }
    }

    /**
     * Runs one level-2 query against field pfn.getProperty() and returns the XUID strings of the
     * hits. Operators: 150 contains, 151 before, 152 after, 153 within.
     */
    public String[] search( ParsedFactorNode pfn ) throws QueryException {

        IndexSearcher isearcher = null;
        try {
            Vector<String> results = new Vector<String>();
            isearcher = new IndexSearcher( m_fsDirectory );

            // Construct a Query
            Vector v = (Vector)pfn.getExpression().getLiteral();
            String fieldName = pfn.getProperty();
            Query query = null;
            StandardAnalyzer analyzer = new StandardAnalyzer();
            QueryParser parser = new QueryParser( fieldName, analyzer);   
            switch ( pfn.getOperator() )
            {
            case 150: // contains
                {
                    String containsText = (String)v.get(0);
                    // The text goes through QueryParser, so query syntax inside it takes effect.
                    query = parser.parse(containsText);   
           			m_logger.finest("Content Contains: " + fieldName + " cont " + containsText);
                	break;
                }
            case 151: // before
                {
                    String text1_b = ((String)v.get(0)).toLowerCase();
                    String text2_b = ((String)v.get(1)).toLowerCase();
                    // Terms are added without the analyzer, so they are lowercased to match the
                    // indexed tokens, which the analyzer lowercases. A slop of Integer.MAX_VALUE
                    // removes any limit on the distance between the terms, and inOrder keeps text1
                    // before text2.
                    query = new SpanNearQuery( new SpanQuery[] { new SpanTermQuery( new Term( fieldName, text1_b )),
                            new SpanTermQuery( new Term( fieldName, text2_b )) }, Integer.MAX_VALUE, true );
           			m_logger.finest("Content Before: " + fieldName + " before " + text1_b+ " " + text2_b);
                	break;
                }
            case 152: // after
                {
                    String text1_a = ((String)v.get(0)).toLowerCase();
                    String text2_a = ((String)v.get(1)).toLowerCase();
                    // Same as before, but with text2 placed first.
                    query = new SpanNearQuery( new SpanQuery[] { new SpanTermQuery( new Term( fieldName, text2_a )),
                            new SpanTermQuery( new Term( fieldName, text1_a )) }, Integer.MAX_VALUE, true );
           			m_logger.finest("Content After: " + fieldName + " after " + text2_a+ " " + text1_a);
                    break;
                }
            case 153: // within
                {
                    String text1_w = (String)v.get(0);
                    String text2_w = (String)v.get(1);
                    Integer distance = (Integer)v.get(2);

	                // proximity search in either word order
	                String query_string = "\"" + text1_w + " " + text2_w + "\" ~" + distance + " OR \"" + text2_w + " " + text1_w + "\" ~"  + distance;
	                query = parser.parse(query_string);
           			m_logger.finest("Content Within: " + fieldName + " within " + text1_w+ " " + text2_w);
                    break;
                }
            default: // this should not happen
                throw new QueryException("Unknown level 2 operator: " + pfn.getOperator());
            }
	        // Get up to MAX_RESULTS "hits"
	        TopDocs docs = isearcher.search(query, null, MAX_RESULTS);
	        ScoreDoc[] docList = docs.scoreDocs;
	        // map each hit/document back to the xuid
	        for (int i = 0; i < docList.length; i++) {
	            Document hitDoc = isearcher.doc( docList[i].doc);
		        results.add( hitDoc.get(".xset.xuid")); 
	            m_logger.finest("Content Found: "+ hitDoc.get(".xset.xuid"));
	        }
	        isearcher.close();
	        return results.toArray( new String[results.size()] );
        }
        catch ( QueryException qe ) {
            // QueryException passes through unchanged. Other exceptions are wrapped in one.
            throw qe;    
        }
        catch( Exception e) { // locator and fileIO exceptions
            throw new QueryException( "Error during table population for level2", e );
        }
        finally {
            try { if ( isearcher != null ) isearcher.close(); } catch ( IOException ioe ) { }
        }
    }
}
