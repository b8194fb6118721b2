// Stand-in for the Maps OnMapReadyCallback: receives the map once it can be drawn on.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
