/* Stand-in for the XAM library's InvalidFieldNameException. */
package org.snia.xam;

public class InvalidFieldNameException extends XAMException {
}
