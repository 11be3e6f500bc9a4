/* Stand-in for the XAM library's XSystemCorruptException. */
package org.snia.xam;

public class XSystemCorruptException extends XAMException {
}
