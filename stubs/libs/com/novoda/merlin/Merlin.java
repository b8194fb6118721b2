// Stand-in for Merlin: keeps the registered Connectables; nothing binds it, so they are never called.
package com.novoda.merlin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects Connectables in a list that nothing reads.
 */
public class Merlin {
    private final List<Connectable> connectables = new ArrayList<>();

    public void registerConnectable(Connectable connectable) {
        connectables.add(connectable);
    }

    public static class Builder {
        /**
         * Each Builder option is ignored, and build returns a bare Merlin whatever the context.
         */
        public Builder withConnectableCallbacks() {
            return this;
        }

        public Builder withDisconnectableCallbacks() {
            return this;
        }

        public Builder withBindableCallbacks() {
            return this;
        }

        public Builder withLogging(boolean logging) {
            return this;
        }

        public Merlin build(Context context) {
            return new Merlin();
        }
    }
}
