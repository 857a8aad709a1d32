/*
 * Shows three tappable category tiles for an item code received in the launching intent, and opens
 * FabricDetailsReport for the chosen tile. onCreate binds the views, relabels the tiles when the
 * code is 153 or 154, and gives each tile a listener that builds the report intent from the same
 * code. Each intent carries four extras: colorType naming a column, dataType holding a condition
 * in SQL form (empty for 154), IDType repeating the code, and Title for the report heading. For
 * any other code the tiles keep their layout labels and tapping them does nothing.
 */
package store.fabric;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

public class FabricDetail extends AppCompatActivity{

    /**
     * Holds the activity so the anonymous listeners can build intents; inside them, this would
     * refer to the listener.
     */
    Context context;
    TextView toolbarFabric;

    TextView idtvCatName1,idtvidtvCatName2,idtvidtvidtvCatName3;
    LinearLayout idllBYCOLOR,idllBYDENIER,idllByWidth;
    TextView idtvNodata;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fabric_details);
        context = this;

        toolbarFabric=(TextView)findViewById(R.id.toolbarFabric);

        idllBYCOLOR=(LinearLayout)findViewById(R.id.idllBYCOLOR);
        idllBYDENIER=(LinearLayout)findViewById(R.id.idllBYDENIER);
        idllByWidth=(LinearLayout)findViewById(R.id.idllByWidth);
        idtvCatName1=(TextView) findViewById(R.id.idtvCatName1);
        idtvidtvCatName2=(TextView) findViewById(R.id.idtvidtvCatName2);
        idtvidtvidtvCatName3=(TextView) findViewById(R.id.idtvidtvidtvCatName3);
        Intent in   =  getIntent();
        // Final so the listeners below can capture it. The launching intent must carry ItemCode,
        // because a missing extra yields null and the check below then throws.
        final String ItemCode =  in.getStringExtra("ItemCode");
        in.getStringExtra("ItemName");

        // The match ignores case, and only 153 and 154 have labels of their own.
        if(ItemCode.equalsIgnoreCase("154")){
            idtvCatName1.setText("BY COLOR");
            idtvidtvCatName2.setText("BY DENIER");
            idtvidtvidtvCatName3.setText("BY WIDTH");

        }
        if(ItemCode.equalsIgnoreCase("153")){
            idtvCatName1.setText("BY DELTA");
            idtvidtvCatName2.setText("BY BINDER");
            idtvidtvidtvCatName3.setText("BY ALL OTHER");

        }





        // Tapping the toolbar title closes this screen and returns to the previous one.
        toolbarFabric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // For 153 the first tile sends the ItemName column with the Delta condition; for 154 it
        // sends the U_Color column with an empty condition.
        idllBYCOLOR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ItemCode.equalsIgnoreCase("153")){
                    // Example: tapping this tile for code 153 sends colorType ItemName, the Delta
                    // condition, IDType 153 and the title BY DELTA.
                    String  colorType = "ItemName";
                    String dataType = "and T0.\"U_Type1\" = 'Delta' and T0.\"U_UT\" = 'Production'";
                    String IDType="153";
                    // IDType repeats the item code because FabricDetailsReport forwards it as the
                    // third element of its request body.
                    Intent in = new Intent(context, FabricDetailsReport.class);
                    in.putExtra("colorType",colorType);
                    in.putExtra("dataType",dataType);
                    in.putExtra("IDType",IDType);
                    in.putExtra("Title","BY DELTA");
                    startActivity(in);

                }else if(ItemCode.equalsIgnoreCase("154")){
                    String  colorType = "U_Color";
                    String dataType = "";
                    String IDType="154";
                    Intent in = new Intent(context, FabricDetailsReport.class);
                    in.putExtra("colorType",colorType);
                    in.putExtra("dataType",dataType);
                    in.putExtra("IDType",IDType);
                    in.putExtra("Title","BY COLOR");
                    startActivity(in);
                }

            }
        });
        // Same pattern as the first tile: the Binder condition for 153 and the U_Denier column for
        // 154.
        idllBYDENIER.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ItemCode.equalsIgnoreCase("153")){
                    String  colorType = "ItemName";
                    String dataType = "and T0.\"U_Type1\" = 'Binder' and T0.\"U_UT\" = 'Production'";
                    String IDType="153";
                    Intent in = new Intent(context, FabricDetailsReport.class);
                    in.putExtra("colorType",colorType);
                    in.putExtra("dataType",dataType);
                    in.putExtra("IDType",IDType);
                    in.putExtra("Title","BY BINDER");
                    startActivity(in);

                }else if(ItemCode.equalsIgnoreCase("154")){
                    String  colorType = "U_Denier";
                    String dataType = "";
                    String IDType="154";
                    Intent in = new Intent(context, FabricDetailsReport.class);
                    in.putExtra("colorType",colorType);
                    in.putExtra("dataType",dataType);
                    in.putExtra("IDType",IDType);
                    in.putExtra("Title","BY DENIER");
                    startActivity(in);
                }

            }
        });

        // Third tile: for 153 the title is BY ALL OTHER while the condition selects U_Type1
        // Acetic; for 154 it sends the U_Width column.
        idllByWidth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ItemCode.equalsIgnoreCase("153")){
                    String  colorType = "ItemName";
                    String dataType = "and T0.\"U_Type1\" = 'Acetic' and T0.\"U_UT\" = 'Production'";
                    String IDType="153";
                    Intent in = new Intent(context, FabricDetailsReport.class);
                    in.putExtra("colorType",colorType);
                    in.putExtra("dataType",dataType);
                    in.putExtra("IDType",IDType);
                    in.putExtra("Title","BY ALL OTHER");
                    startActivity(in);

                }else if(ItemCode.equalsIgnoreCase("154")){
                    String  colorType = "U_Width";
                    String dataType = "";
                    String IDType="154";
                    Intent in = new Intent(context, FabricDetailsReport.class);
                    in.putExtra("colorType",colorType);
                    in.putExtra("dataType",dataType);
                    in.putExtra("IDType",IDType);
                    in.putExtra("Title","BY WIDTH");
                    startActivity(in);
                }

            }
        });
    }

}
