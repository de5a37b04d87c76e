/*
 * Command 20121, which carries the delivered orders as one string under "orders".
 */
package com.vivo.unionsdk.cmd;

/** Tells the client app which missed orders the game has delivered. */
public class SendCompleteOrderCommand extends BaseCommand {
    public SendCompleteOrderCommand() {
        super(20121);
    }

    public void setParams(String orders) {
        addParam("orders", orders);
    }
}
