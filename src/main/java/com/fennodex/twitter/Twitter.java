/*
 * An ArrayList of Tweet with no added members; serialVersionUID is fixed because ArrayList is
 * Serializable, so the subclass is serializable too.
 */
package com.fennodex.twitter;

import java.util.ArrayList;

// ==============================================================================================
// This is the receiving array object.
// ==============================================================================================
public class Twitter extends ArrayList<Tweet> {
    private static final long serialVersionUID = 1L;
}
