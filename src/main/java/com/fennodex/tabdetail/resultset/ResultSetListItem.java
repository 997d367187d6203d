/*
 * Pairs a row's payload with its left and right section header texts; toString delegates to item,
 * which must be non-null.
 */
package com.fennodex.tabdetail.resultset;

public class ResultSetListItem {
	 public Object item;
	 public String section;
	 public String rightsection;
    public ResultSetListItem(Object item, String section,String rightsection) {
        this.item = item;
        this.section = section;
        this.rightsection = rightsection;
    }

    @Override
    public String toString() {
        return item.toString();
    }
    
}
