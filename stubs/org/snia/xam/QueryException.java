/* Stand-in for the XAM library's QueryException. */
package org.snia.xam;

public class QueryException extends XAMException {

    public QueryException( String message ) {
        super( message );
    }

    public QueryException( String message, Throwable cause ) {
        super( message, cause );
    }
}
