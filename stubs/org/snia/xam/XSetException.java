/* Stand-in for the XAM library's XSetException. */
package org.snia.xam;

public class XSetException extends XAMException {

    public XSetException( String message, Throwable cause ) {
        super( message, cause );
    }
}
