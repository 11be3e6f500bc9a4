/* Stand-in for the XAM library's FieldExistsException. */
package org.snia.xam;

public class FieldExistsException extends XAMException {
}
