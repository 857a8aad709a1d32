/*
 * Binds a list of report records to the rows of a RecyclerView, one row per record.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up every child view once;
 * onBindViewHolder then fills that row from the record at its position. Every row gets the header
 * fields of the first record, but only row 0 shows the header block. The stage name picks the row
 * layout: five named stages show a stage icon and the raw date, while any other stage shows the
 * operator's photo, a reformatted date and a weight in kilograms.
 */
package cyvora;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import utiles.CircleImageView;

public class CyvoRaReportAdapter extends RecyclerView.Adapter<CyvoRaReportAdapter.ViewHolder> {
    /**
     * Stored by reference, not copied, and read directly by getItemCount and onBindViewHolder, so
     * it must not change without the adapter being told.
     */
    private List<CyvoRaReportModel> list;
    private Context mCtx;
    TextView idtvDprtName;

    public CyvoRaReportAdapter(List<CyvoRaReportModel> list, Context mCtx) {
        this.list = list;
        this.mCtx = mCtx;
    }

    @Override
    public CyvoRaReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.production_scanning_report_adapter, parent, false);
        CyvoRaReportAdapter.ViewHolder viewHolder = new CyvoRaReportAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CyvoRaReportAdapter.ViewHolder holder, final int position) {
        try {
            CyvoRaReportModel listmodel = list.get(position);
            // The else branch must hide the header again, because a recycled row that was once row
            // 0 would otherwise keep it visible.
            if( position == 0)
            {
                holder.idllMain2.setVisibility(View.VISIBLE);
            }
            else {
                holder.idllMain2.setVisibility(View.GONE);
            }

            // The header views are filled from record 0 on every row, even where the block is
            // hidden, so the header always shows the first record and not the row's own. A bale
            // size of 50, for example, shows as 50 PCS.
            if(list.size()>0) {
                CyvoRaReportModel listmodel2 = list.get(0);
                holder.idrtvWorkOrder.setText(listmodel2.getWOCode());
                holder.idtvBatch.setText(listmodel2.getBatchNo());
                holder.idtvLineNumber.setText(listmodel2.getLineCode());
                holder.idtvBaleSize.setText(listmodel2.getBaleSize() + " PCS");
                holder.idtvBaleNumber.setText(listmodel2.getBaleNo());
            }

            String stgName= listmodel.getStageName();

            // This match ignores case, but the stage checks below use exact, case-sensitive
            // equals, so a stage of cutting in lower case falls into the default branch.
            if(stgName.equalsIgnoreCase("Stitching WIP"))
            {
                stgName = "Induction";
            }

            // Each named stage branch sets the date, weight and operator text and all four
            // visibilities that the default branch sets, so a recycled row switches layouts
            // cleanly. These stages show the date as received, without timeFormat, and a stage
            // icon in place of the photo.
            if(stgName.equals("Cutting")) {
                holder.idtvDate.setText(listmodel.getScannedDate());
                holder.idtvWeight.setText("");
                holder.idtvOperatorName.setText(listmodel.getOperatorName());
                holder.idtvEmpImage.setVisibility(View.GONE);
                holder.idtvEmpImage4.setVisibility(View.VISIBLE);
                holder.idllWall.setVisibility(View.VISIBLE);
                holder.idtvSuplier.setVisibility(View.GONE);
                holder.idtvEmpImage4.setBackgroundResource(R.drawable.ic_content_cut_black_24dp);
            }
            else if(stgName.equals("FID")) {
                holder.idtvDate.setText(listmodel.getScannedDate());
                holder.idtvWeight.setText("");
                holder.idtvOperatorName.setText(listmodel.getOperatorName());
                holder.idtvEmpImage.setVisibility(View.GONE);
                holder.idtvEmpImage4.setVisibility(View.VISIBLE);
                holder.idllWall.setVisibility(View.VISIBLE);
                holder.idtvSuplier.setVisibility(View.GONE);
                holder.idtvEmpImage4.setBackgroundResource(R.drawable.icons_fid);
            }
                else if(stgName.equals("Stenter")) {
                holder.idtvDate.setText(listmodel.getScannedDate());
                // Weight is cleared explicitly, as for Cutting and FID, because a recycled row may
                // still hold a weight from another stage.
                holder.idtvWeight.setText("");
                holder.idtvOperatorName.setText(listmodel.getOperatorName());
                holder.idtvEmpImage.setVisibility(View.GONE);
                holder.idtvEmpImage4.setVisibility(View.VISIBLE);
                holder.idllWall.setVisibility(View.VISIBLE);
                holder.idtvSuplier.setVisibility(View.GONE);
                holder.idtvEmpImage4.setBackgroundResource(R.drawable.icons_stenter);
            }
            else if(stgName.equals("Container IN")) {
                holder.idtvDate.setText(listmodel.getScannedDate());
                holder.idtvWeight.setText(listmodel.getWeight().equals("null") ? "" : listmodel.getWeight());
                holder.idtvOperatorName.setText(listmodel.getOperatorName());
                holder.idtvEmpImage.setVisibility(View.GONE);
                holder.idtvEmpImage4.setVisibility(View.VISIBLE);
                holder.idllWall.setVisibility(View.VISIBLE);
                holder.idtvSuplier.setText(listmodel.getOperationName());
                holder.idtvSuplier.setVisibility(View.VISIBLE);
                holder.idtvEmpImage4.setBackgroundResource(R.drawable.icons8_container);
            }
                else if(stgName.equals("Container OUT")) {
                // Same as Container IN, except that idtvSuplier is hidden; both stages use the
                // same container icon.
                holder.idtvDate.setText(listmodel.getScannedDate());
                holder.idtvWeight.setText(listmodel.getWeight().equals("null") ? "" : listmodel.getWeight());
                holder.idtvOperatorName.setText(listmodel.getOperatorName());
                holder.idtvEmpImage.setVisibility(View.GONE);
                holder.idtvEmpImage4.setVisibility(View.VISIBLE);
                holder.idllWall.setVisibility(View.VISIBLE);
                holder.idtvSuplier.setVisibility(View.GONE);
                holder.idtvEmpImage4.setBackgroundResource(R.drawable.icons8_container);
            }

            else {

                // Default for every other stage, including Induction: the circular photo replaces
                // the stage icon and the date goes through timeFormat.
                holder.idtvEmpImage.setVisibility(View.VISIBLE);
                holder.idtvEmpImage4.setVisibility(View.GONE);
                holder.idllWall.setVisibility(View.GONE);
                holder.idtvSuplier.setVisibility(View.GONE);
                holder.idtvDate.setText(timeFormat(listmodel.getScannedDate()));
                // A weight of the literal text null shows nothing; any other value gets a unit, so
                // 12.5 becomes 12.5 KGS.
                String wght = listmodel.getWeight();
                if (wght.equals("null"))
                {
                    wght = "";
                }
                else{
                    wght = wght+" KGS";
                }
                holder.idtvWeight.setText(wght);
                holder.idtvOperatorName.setText(listmodel.getScanByOperator() + " - "+listmodel.getOperatorName());
                try {

                    // The image is Base64 text. An empty string falls back to the profile
                    // drawable, and a null or malformed string throws, so the catch below uses the
                    // same drawable.
                    if (listmodel.getImg().isEmpty()){
                        holder.idtvEmpImage.setImageResource(R.drawable.profile);
                    }
                    else{
                        byte[] b = Base64.decode(listmodel.getImg(), Base64.DEFAULT);
                        Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);
                        holder.idtvEmpImage.setImageBitmap(bm);

                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    holder.idtvEmpImage.setImageResource(R.drawable.profile);
                }
            }
            // The label uses the renamed value, so Stitching WIP rows read Induction.
            holder.idtvStage.setText(stgName);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public int getItemCount() {
        // One row per record, including row 0, which also carries the header.
        return list.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values. The ids must
     * exist in production_scanning_report_adapter, or the fields are null and binding stops inside
     * the outer catch.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView idtvEmpImage;
        public TextView idtvStage, idtvOperatorName, idtvDate, idtvWeight, idtvSuplier;
        TextView idtvBatch, idtvLineNumber, idtvBaleSize, idtvBaleNumber, idrtvWorkOrder;
        ImageView idtvEmpImage4;
       public LinearLayout idllMain2, idllWall;


        public ViewHolder(View view) {
            super(view);
            idtvEmpImage = (CircleImageView) view.findViewById(R.id.idtvEmpImage);
            idtvStage = (TextView) view.findViewById(R.id.idtvStage);
            idtvOperatorName = (TextView) view.findViewById(R.id.idtvOperatorName);
            idtvDate = (TextView) view.findViewById(R.id.idtvDate);

            idtvWeight = (TextView) view.findViewById(R.id.idtvWeight);
            idtvEmpImage4 = (ImageView) view.findViewById(R.id.idtvEmpImage4);
            idllWall = (LinearLayout) view.findViewById(R.id.idllWall);
            idtvBatch = (TextView) view.findViewById(R.id.idtvBatch);
            idtvLineNumber = (TextView) view.findViewById(R.id.idtvLineNumber);
            idtvBaleSize=(TextView) view.findViewById(R.id.idtvBaleSize);
            idtvBaleNumber=(TextView) view.findViewById(R.id.idtvBaleNumber);
            idrtvWorkOrder = (TextView) view.findViewById(R.id.idrtvWorkOrder);
            idllMain2 = (LinearLayout) view.findViewById(R.id.idllMain2);
            idtvSuplier = (TextView) view.findViewById(R.id.idtvSuplier);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION (-1) while a layout update is
                    // pending; such a tap is ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // The field is shared by every holder, so it holds the last tapped row.
                    myPosition = pos;
                    CyvoRaReportModel listmodel = list.get(pos);
                }
            });
        }

    }

    Dialog dialog;
    ListView idrvdashboardPopupDetails;
    int myPosition;

    /**
     * Converts the 24-hour pattern yyyy-MM-dd HH:mm:ss to day-first dd-MM-yyyy hh:mm a, so a time
     * of 14:05:30 becomes 02:05 PM and the seconds are dropped. Locale.ENGLISH fixes the AM/PM
     * marker whatever the device language is. parse reads from the start of the text and need not
     * use all of it, so extra text after the seconds still parses.
     */
    private String timeFormat(String date) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        SimpleDateFormat convertFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a",
                Locale.ENGLISH);

        java.util.Date testDate = null;

        // A date in another pattern is shown as it came.
        try {
            testDate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }

        return convertFormat.format(testDate);
    }
}
