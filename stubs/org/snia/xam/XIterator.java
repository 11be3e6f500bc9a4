/* Stand-in for the XAM library's XIterator: walks a list of names. */
package org.snia.xam;

public interface XIterator {

    boolean hasNext();

    Object next();
}
