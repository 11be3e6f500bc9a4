package com.vallaza.xam.vim;

import com.vallaza.xam.vim.stream.InfaStreamField;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.snia.xam.XIterator;
import org.snia.xam.XUID;

/**
 * An xset: named fields, its XUID among them as field .xset.xuid. Fields keep the order in which
 * they were added.
 */
public class InfaXSet {

    public static final String XUID_FIELD = ".xset.xuid";
    public static final String XUID_MIME_TYPE = "application/vnd.snia.xam.xuid";

    private Map<String, Object> m_fields = new LinkedHashMap<String, Object>();

    public InfaXSet( XUID xuid ) {
        m_fields.put( XUID_FIELD, xuid );
    }

    public void createStreamField( String name, String mimeType, String absoluteLocation ) {
        m_fields.put( name, new InfaStreamField( mimeType, absoluteLocation ));
    }

    /**
     * Iterates the names of the fields that start with prefix; "" gives them all.
     */
    public XIterator openFieldIterator( String prefix ) {
        Vector<String> names = new Vector<String>();
        for ( String name : m_fields.keySet() ) {
            if ( name.startsWith( prefix )) names.add( name );
        }
        final Iterator<String> iter = names.iterator();
        return new XIterator() {
            public boolean hasNext() {
                return iter.hasNext();
            }

            public Object next() {
                return iter.next();
            }
        };
    }

    /**
     * Null for a name that no field has.
     */
    public String getFieldType( String name ) {
        Object field = m_fields.get( name );
        if ( field instanceof InfaStreamField ) return ((InfaStreamField) field).getMimeType();
        return field instanceof XUID ? XUID_MIME_TYPE : null;
    }

    public XUID getXUID( String name ) {
        return (XUID) m_fields.get( name );
    }

    public Object getFieldNoChecking( String name ) {
        return m_fields.get( name );
    }
}
