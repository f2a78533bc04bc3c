// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient: only the
// type, which the app declares a field of and never uses.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
