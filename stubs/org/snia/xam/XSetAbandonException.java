/* Stand-in for the XAM library's XSetAbandonException. */
package org.snia.xam;

public class XSetAbandonException extends XAMException {
}
