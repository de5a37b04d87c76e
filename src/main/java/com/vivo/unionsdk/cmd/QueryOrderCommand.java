/*
 * Command 20113, whose one value under "params" is the caller's string unchanged.
 */
package com.vivo.unionsdk.cmd;

/** Asks the client app for the account's missed orders. */
public class QueryOrderCommand extends BaseCommand {
    public QueryOrderCommand() {
        super(20113);
    }

    public void setParams(String params) {
        addParam("params", params);
    }
}
