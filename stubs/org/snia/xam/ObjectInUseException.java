/* Stand-in for the XAM library's ObjectInUseException. */
package org.snia.xam;

public class ObjectInUseException extends XAMException {
}
