/*
 * Shows the qms_details layout. Tapping the toolbar title text finishes the activity and returns
 * to the screen beneath it.
 */
package qms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

public class QMS_Details extends AppCompatActivity {

    TextView toolbarQMS;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qms_details);
        // The lookup must follow setContentView, and the cast requires the view with this id in
        // that layout to be a TextView.
        toolbarQMS = (TextView) findViewById(R.id.toolbarQMS);
        // The toolbar title closes the screen.
        toolbarQMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
