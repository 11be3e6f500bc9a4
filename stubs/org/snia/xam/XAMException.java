/*
 * Stand-in for the XAM library's org.snia.xam API, which no registry serves: only the members
 * that this module calls.
 */
package org.snia.xam;

public class XAMException extends Exception {

    public XAMException() {
    }

    public XAMException( String message ) {
        super( message );
    }

    public XAMException( String message, Throwable cause ) {
        super( message, cause );
    }
}
