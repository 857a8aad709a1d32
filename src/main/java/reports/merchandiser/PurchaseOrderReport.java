/*
 * Shows the purchase_order_report layout. Tapping the toolbar title text finishes the activity and
 * returns to the screen beneath it.
 */
package reports.merchandiser;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

public class PurchaseOrderReport extends AppCompatActivity {

    TextView toolbarPurchaseOrders;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_order_report);
        // The lookup must follow setContentView, because before that the activity has no views.
        // The cast requires this id to name a TextView.
        toolbarPurchaseOrders = (TextView) findViewById(R.id.toolbarPurchaseOrders);
        // The toolbar title closes the screen.
        toolbarPurchaseOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
