// Stand-in for Merlin's Connectable: a callback for when a network connection comes up.
package com.novoda.merlin;

public interface Connectable {
    void onConnect();
}
