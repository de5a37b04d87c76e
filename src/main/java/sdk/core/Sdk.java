/*
 * Holds two mutable static flags and a lazily created Loader singleton whose methods delegate to
 * IdHelper for support checks and id reads.
 */
package sdk.core;

import android.content.Context;

import ids.internal.IdHelper;

/** The id SDK's state and the loader that reads the ids through ids.internal. */
public final class Sdk {

    private Sdk() {
    }

    public static final class State {
        public static boolean initialized;
        public static boolean supported;
    }

    public static final class Loader {

        /**
         * The nested holder delays building the Loader until Holder.INSTANCE is first read, and
         * class initialization makes that happen only once.
         */
        public static final class Holder {
            public static final Loader INSTANCE = new Loader();
        }

        public boolean isSupported(Context context) {
            return IdHelper.isSupported(context);
        }

        /** The id of the given type; the provider serves the OUID. */
        public String getId(Context context, String type) {
            // The type argument is ignored: every type gets IdHelper.getOuid's value.
            return IdHelper.getOuid(context);
        }
    }
}
