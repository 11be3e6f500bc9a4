/*
 * Pairs a field's MIME type with the absolute path of the file holding its content, both set by
 * the constructor and only read afterwards.
 */
package com.vallaza.xam.vim.stream;

/**
 * An xset field whose content is a file.
 */
public class InfaStreamField {

    private String m_mime_type;
    private String m_absolute_location;

    public InfaStreamField( String mimeType, String absoluteLocation ) {
        m_mime_type = mimeType;
        m_absolute_location = absoluteLocation;
    }

    public String getMimeType() {
        return m_mime_type;
    }

    public String getAbsoluteLocation() {
        return m_absolute_location;
    }
}
