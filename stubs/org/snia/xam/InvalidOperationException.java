/* Stand-in for the XAM library's InvalidOperationException. */
package org.snia.xam;

public class InvalidOperationException extends XAMException {
}
