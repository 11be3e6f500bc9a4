/* Stand-in for the XAM library's InvalidXSetModeException. */
package org.snia.xam;

public class InvalidXSetModeException extends XAMException {
}
