/*
 * Command 20118, built from two records. The account's fields go under their own keys and the
 * parent's under keys prefixed "parent.", so both fit in one map without clashing. Either record
 * may be null.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.cache.RecordEntry;
import java.util.Map;

/** Gives the client app the account the game was signed in with (and its parent account). */
public class RestoreLoginStateCommand extends BaseCommand {
    public RestoreLoginStateCommand() {
        super(20118);
    }

    public void setCommandPrams(RecordEntry record) {
        if (record != null) {
            for (Map.Entry<String, String> e : record.toMap().entrySet()) {
                addParam(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * The prefix keeps a parent field from overwriting the account field of the same name; for
     * example, "id" arrives as "parent.id".
     */
    public void addParentParam(RecordEntry parent) {
        if (parent != null) {
            for (Map.Entry<String, String> e : parent.toMap().entrySet()) {
                addParam("parent." + e.getKey(), e.getValue());
            }
        }
    }
}
