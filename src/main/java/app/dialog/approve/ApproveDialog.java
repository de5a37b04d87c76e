/*
 * Implementations show their dialog when showDialog is called, and nothing is returned.
 */
package app.dialog.approve;

/** The common approve dialog of a module, in the slot app.dialog.AdHolder.approveDialog. */
public interface ApproveDialog {
    void showDialog();
}
