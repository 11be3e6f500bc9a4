/* Stand-in for the XAM library's InvalidArgumentException. */
package org.snia.xam;

public class InvalidArgumentException extends XAMException {
}
