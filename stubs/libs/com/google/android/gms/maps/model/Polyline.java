// Stand-in for the Maps Polyline: the handle addPolyline returns; the app keeps nothing of it.
package com.google.android.gms.maps.model;

public final class Polyline {
}
