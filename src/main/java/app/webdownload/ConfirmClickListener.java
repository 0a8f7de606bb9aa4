/*
 * Adapts a Function0 into a dialog button listener that runs the action on every click, whatever
 * dialog or button fired it.
 */
package app.webdownload;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Function0 action;

    public ConfirmClickListener(Function0 action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.invoke();
    }
}
