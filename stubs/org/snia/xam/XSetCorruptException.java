/* Stand-in for the XAM library's XSetCorruptException. */
package org.snia.xam;

public class XSetCorruptException extends XAMException {
}
