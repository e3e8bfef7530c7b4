// Stand-in for Google Play services' Api, written for this project from its callers: names an API for
// GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public class Api {
}
