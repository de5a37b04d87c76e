/*
 * createClient gets the activities by key and a flavor number, while createDegradeClient needs
 * only a context, with no name or activities.
 */
package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/** Makes the SDK's clients: the one a build (or a plugin) serves, and the plain one it falls back to. */
public interface IClientPolicy {
    ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int flavor);

    ISdkClient createDegradeClient(Context context);
}
