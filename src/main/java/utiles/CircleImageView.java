package utiles;

import android.content.Context;
import android.util.AttributeSet;

// Circular image view used for the operator photo in the bale tracking rows.
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
