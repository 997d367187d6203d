/*
 * Plain holder for a token type and an access token string; the fields are package-private with no
 * accessors, so only code in this package reads or sets them.
 */
package com.fennodex.twitter;

// ==============================================================================================
// Token returned by the Twitter authentication.
// ==============================================================================================
public class Authenticated {

    String token_type;
    String access_token;
}
