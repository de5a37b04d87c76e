/*
 * Command 20111, which sends the jump type by its enum constant name; a null type puts a null
 * value under "jumpType".
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants.JumpType;

/** Asks the client app to open one of its pages that the game may open. */
public class JumpIndirectCommand extends BaseCommand {
    public JumpIndirectCommand() {
        super(20111);
    }

    public void setParams(JumpType jumpType) {
        addParam("jumpType", jumpType == null ? null : jumpType.name());
    }
}
