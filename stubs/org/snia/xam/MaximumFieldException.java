/* Stand-in for the XAM library's MaximumFieldException. */
package org.snia.xam;

public class MaximumFieldException extends XAMException {
}
