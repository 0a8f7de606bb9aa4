package app.webdownload;

import android.content.DialogInterface;

/**
 * Runs the wrapped action on click. The dialog and the button index are ignored.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ia.a_2 action;

    public ConfirmClickListener(ia.a_2 action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.a();
    }
}
