/*
 * Contract for showing a progress dialog with default text, a string or a resource id, and for
 * hiding it.
 */
package amaq.tinymed.model.server;

import android.app.ProgressDialog;

public interface IDialogContral {

    ProgressDialog showProgressDialog();

    ProgressDialog showProgressDialog(String msg);

    ProgressDialog showProgressDialog(int resId);

    void hideProgressDialog();

}
