/* Stand-in for the XAM library's XSystemAbandonException. */
package org.snia.xam;

public class XSystemAbandonException extends XAMException {
}
