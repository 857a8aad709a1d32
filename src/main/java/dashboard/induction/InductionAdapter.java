package dashboard.induction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import melvovex.induction.BaleScannedStatusInduction;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Binds each InductionModel in the list to one row of induction_adapter1, showing target, achieved
 * and variance figures for a line. Each row has two links that open BaleScannedStatusInduction for
 * that line code.
 */
public class InductionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<InductionModel> items;
    /**
     * Passed unchanged to BaleScannedStatusInduction as the "dateToQuery" extra, so both detail
     * screens query the same date as the list.
     */
    String dateToQuery;
    /**
     * Stores the caller's list reference, so getCount and getView read whatever that list holds at
     * the time they run.
     */
    public InductionAdapter(Context context, ArrayList<InductionModel> items,String dateToQuery) {
        this.context = context;
        this.items = items;
        this.dateToQuery=dateToQuery;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the slot rather than the model and
        // changes if the list is reordered.
        return position;
    }
    String issuedTitle;


    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, so every field set below must be set on every
        // call or it would keep an older row's value.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.induction_adapter1, parent, false);
        }
        final InductionModel currentItem = (InductionModel) getItem(position);
        TextView idtvLineNumber, idtvTarget, idtvInductionAchieved, idtvAchievedCF, idtvVariance, idtvCFVariance, idtvInductionCF,idtvCFDetails,idtvDetailsInduction,idtvLastScanTime;
        idtvLineNumber = (TextView) convertView.findViewById(R.id.idtvLineNumber);
        idtvTarget = (TextView) convertView.findViewById(R.id.idtvTarget);
        idtvInductionAchieved = (TextView) convertView.findViewById(R.id.idtvInductionAchieved);
        idtvAchievedCF = (TextView) convertView.findViewById(R.id.idtvAchievedCF);
        idtvVariance = (TextView) convertView.findViewById(R.id.idtvVariance);
        idtvCFVariance = (TextView) convertView.findViewById(R.id.idtvCFVariance);
        idtvInductionCF = (TextView) convertView.findViewById(R.id.idtvInductionCF);
        idtvCFDetails=convertView.findViewById(R.id.idtvCFDetails);
        idtvDetailsInduction=convertView.findViewById(R.id.idtvDetailsInduction);
        idtvLastScanTime=convertView.findViewById(R.id.idtvLastScanTime);

        idtvLineNumber.setText(currentItem.getLineCode().trim());

        String targetMatchSet = currentItem.getTargetMatchSet();
        // Null and empty both become "0" so that Double.parseDouble below gets a number. Any other
        // non-numeric text would still throw NumberFormatException.
        targetMatchSet = (targetMatchSet == null) ? "0" : targetMatchSet;
        targetMatchSet = (targetMatchSet.isEmpty()) ? "0" : targetMatchSet;
        String acheivedMatchSet = currentItem.getAcheivedMatchSet();
        String lastScanTime=currentItem.getLastScanTime();
        lastScanTime = (lastScanTime == null) ? "No time" : lastScanTime;

        // "No time" marks a missing scan time, and the timestamp view is hidden. A model value
        // that is literally "No time" in any case is hidden the same way.
        if(lastScanTime.equalsIgnoreCase("No time"))
        {
           idtvLastScanTime.setVisibility(View.GONE);
        }
        else {
            idtvLastScanTime.setVisibility(View.VISIBLE);
            idtvLastScanTime.setText(timeFormat(lastScanTime));
        }

        acheivedMatchSet = (acheivedMatchSet == null) ? "0" : acheivedMatchSet;
        acheivedMatchSet = (acheivedMatchSet.isEmpty()) ? "0" : acheivedMatchSet;
        double tm = Double.parseDouble(targetMatchSet);
        double am = Double.parseDouble(acheivedMatchSet);

        // With the "#" pattern and default HALF_EVEN rounding, values become whole numbers: 12.5
        // gives "12" and 13.5 gives "14". Long.parseLong then feeds the US number format, so 12345
        // is shown as "12,345".
        DecimalFormat df = new DecimalFormat("#");
        String s_tm = df.format(tm);
        String s_am=df.format(am);
        idtvTarget.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(s_tm)));
        // The shortfall against target. Target 500 and achieved 320 give 180. Achieving more than
        // the target gives a negative value, for example -20.
        double v_tm = tm - am;
        idtvVariance.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(df.format(v_tm))));
        idtvInductionAchieved.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(s_am)));
        // Exact double comparison: only a variance of exactly zero is black. Any shortfall or
        // excess is red.
        if (v_tm == 0) {
            idtvVariance.setTextColor(Color.BLACK);
            idtvVariance.setTextColor(Color.BLACK);
        } else {
            idtvVariance.setTextColor(Color.RED);
            idtvVariance.setTextColor(Color.RED);
        }
        String total_CF_Target = currentItem.getTotal_CF_Target();
        total_CF_Target = (total_CF_Target == null) ? "0" : total_CF_Target;
        total_CF_Target = (total_CF_Target.isEmpty()) ? "0" : total_CF_Target;
        String total_CF_Achieved = currentItem.getTotal_CF_Achieved();
        total_CF_Achieved = (total_CF_Achieved == null) ? "0" : total_CF_Achieved;
        total_CF_Achieved = (total_CF_Achieved.isEmpty()) ? "0" : total_CF_Achieved;
        // Carry-forward still open: CF target minus CF already achieved
        double v_t = Double.parseDouble(total_CF_Target) - Double.parseDouble(total_CF_Achieved);
        // The open carry-forward is rounded and grouped the same way as the target. For example, a
        // CF target of 100 and 40 achieved show "60".
        idtvInductionCF.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(df.format(v_t))));
        String achievedFromCF = currentItem.getAchievedFromCF();
        achievedFromCF = (achievedFromCF == null) ? "0" : achievedFromCF;
        achievedFromCF = (achievedFromCF.isEmpty()) ? "0" : achievedFromCF;
        double achievedCF = Double.parseDouble(achievedFromCF);
        idtvAchievedCF.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(df.format(achievedCF))));

        // Carry-forward left after what this model reports as achieved from CF. With a CF target
        // of 100, 40 CF achieved and 25 achieved from CF, the result is 60 − 25 = 35.
        double varianceCF = v_t - achievedCF;
        idtvCFVariance.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(df.format(varianceCF))));
        // As with the main variance, the CF variance shows black only at exactly zero.
        if (varianceCF == 0) {
            idtvCFVariance.setTextColor(Color.BLACK);
            idtvCFVariance.setTextColor(Color.BLACK);
        } else {
            idtvCFVariance.setTextColor(Color.RED);
            idtvCFVariance.setTextColor(Color.RED);
        }

        // Both links start the same activity with the same date and line code. Only the "function"
        // extra differs, and it selects the induction list or the CF list.
        idtvDetailsInduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentItem is the final model captured when this row was bound. The listener is
                // replaced on each rebind, so a recycled row opens its current line.
                String lineCodeSession = currentItem.getLineCode().trim();
                Intent intent;
                intent = new Intent(context, BaleScannedStatusInduction.class);
                intent.putExtra("dateToQuery", dateToQuery);
                intent.putExtra("lineCode", lineCodeSession);
                intent.putExtra("function", "getInductionCardList");
                context.startActivity(intent);
            }
        });
        idtvCFDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lineCodeSession = currentItem.getLineCode().trim();
                Intent intent;
                intent = new Intent(context, BaleScannedStatusInduction.class);
                intent.putExtra("dateToQuery", dateToQuery);
                intent.putExtra("lineCode", lineCodeSession);
                intent.putExtra("function", "getInductionCFCardList");
                context.startActivity(intent);
            }
        });

        return convertView;
    }
    /**
     * Converts "yyyy-MM-dd HH:mm", with or without seconds after it, to a 12-hour display form, e.g.
     * "2020-01-05 14:30:00" becomes "05-01-2020 02:30 PM". Locale.ENGLISH keeps the AM/PM marker
     * and digits fixed regardless of device language.
     */
    private String timeFormat(String time)
    {
        // parse(String) reads only from the start of the text and ignores what follows the
        // minutes, so trailing seconds don't cause a ParseException.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        Date d = null;
        try {
            // A ParseException is printed and then swallowed, so a malformed time never stops the
            // row from binding.
            d = format1.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If parsing failed, d is still null, and the time is shown as it came.
        return d == null ? time : format2.format(d);
    }
}
