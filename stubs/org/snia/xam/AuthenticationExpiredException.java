/* Stand-in for the XAM library's AuthenticationExpiredException. */
package org.snia.xam;

public class AuthenticationExpiredException extends XAMException {
}
