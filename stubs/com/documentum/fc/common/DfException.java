/* Stand-in for the Documentum DFC's DfException. */
package com.documentum.fc.common;

public class DfException extends Exception {

    public DfException( String message ) {
        super( message );
    }
}
