/*
 * Checks ArchiveFileBean's natural order, which List.sort uses when given a null comparator:
 * earlier update dates come first, and ties are broken by file name.
 */
package com.vallaza.xam.istore;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class ArchiveFileBeanTest {

    private static ArchiveFileBean bean( String name, long time ) {
        ArchiveFileBean bean = new ArchiveFileBean();
        bean.setFileName( name );
        bean.setFileLastUpdateDate( new Date( time ));
        return bean;
    }

    @Test
    public void ordersByDateThenName() {
        List<ArchiveFileBean> beans = Arrays.asList( bean( "b", 2 ), bean( "c", 1 ), bean( "a", 2 ));
        beans.sort( null );
        // With dates 2, 1, 2 for b, c, a, c leads by date, then a comes before b on the tied date.
        assertEquals( "c a b", beans.stream().map( ArchiveFileBean::getFileName ).collect( Collectors.joining( " " )));
    }
}
