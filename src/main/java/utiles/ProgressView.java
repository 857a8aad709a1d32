/*
 * A ProgressDialog preset with a loading message that neither back nor an outside tap can dismiss,
 * so only code can close it.
 */
package utiles;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressView extends ProgressDialog {

    public ProgressView(Context context) {
        super(context);
        setMessage("Loading...");
        setCancelable(false);
    }
}
