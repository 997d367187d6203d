// Stand-in for Google Play services' Api: names a service a GoogleApiClient may use; O is its options type.
package com.google.android.gms.common.api;

public final class Api<O> {
}
