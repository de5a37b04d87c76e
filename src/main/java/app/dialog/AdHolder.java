/*
 * Static slot with no lock: approveDialog stays null until a module assigns it, so each reader
 * checks for null before showing it.
 */
package app.dialog;

import app.dialog.approve.ApproveDialog;

/** The dialog slots that the pay manager shows: the approve dialog, filled by the module that has one. */
public final class AdHolder {

    public static ApproveDialog approveDialog;

    private AdHolder() {
    }
}
