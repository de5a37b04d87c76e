/*
 * Command 20115, which carries the user name, password, mobile and token as four values, each
 * under its own fixed key.
 */
package com.vivo.unionsdk.cmd;

/** Registers the game's own account with the client app. */
public class RegisterLoginCommand extends BaseCommand {
    public RegisterLoginCommand() {
        super(20115);
    }

    public void setCommandParams(String userName, String password, String mobile, String token) {
        addParam("userName", userName);
        addParam("password", password);
        addParam("mobile", mobile);
        addParam("token", token);
    }
}
