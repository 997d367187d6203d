/*
 * Declares a single parse operation that produces a Route.
 */
package com.fennodex.mapview;

public interface Parser {
    public Route parse();
}
