/*
 * Shows induction cards, one per bale, in a list or grid backed by a BaseAdapter. getView fills a
 * row layout from the InductionModel at each position: operator name, reformatted date, scan
 * status, batch code, bale number, weight and a 1-based count. filter() refills the shared list in
 * place with the cards whose batch code equals the query, then notifies the view so it redraws
 * from that same list.
 */
package melvovex.induction;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BaleStatusAdapterInduction extends BaseAdapter {
    private Context context;
    private ArrayList<InductionModel> items;
    private ArrayList<InductionModel> filteredList;
    String workOrderBatchId;

    ArrayList<Integer> hiddenPositions = new ArrayList<>();
    /**
     * Keeps the caller's list as items without copying it, and getCount, getItem and getView all
     * read it, so the caller's later changes to that list appear after notifyDataSetChanged.
     */
    public BaleStatusAdapterInduction(Context context, ArrayList<InductionModel> items) {
        this.context = context;
        this.items = items;
        // filteredList shares the caller's list, so filter() refills items itself and the
        // caller's list.
        this.filteredList=items;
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
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row arrives as view and is refilled rather than inflated again; inflating
        // with attachToRoot false leaves attaching the row to the parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.melvovex_adapter_induction, parent, false);
        }
        final InductionModel mCard = (InductionModel) getItem(position);
        TextView tvInnName = (TextView)view.findViewById(R.id.idtvIndName);
        TextView tvInnImpId = (TextView) view.findViewById(R.id.idtvIndImpID);
        TextView tvBaleNo = (TextView) view.findViewById(R.id.idtvBaleNumber);
        TextView tvInnDate = (TextView) view.findViewById(R.id.idtvIndDate);
        TextView tvBaleWeight = (TextView) view.findViewById(R.id.idtvBaleWeightInduction);
        TextView tvBaleCount = (TextView) view.findViewById(R.id.idtvBaleCount);
        TextView tvWOD = (TextView) view.findViewById(R.id.idtvWOD);

        tvInnName.setText(mCard.getOperatorName());
        String date = mCard.getDate();
        if(date.isEmpty()){
            tvInnDate.setText("");
        }
        else {
            tvInnDate.setText(timeFormat(date));
        }
        // Both branches set the text and both colors because a reused row may still carry the red
        // warning style of an earlier unscanned card.
        if(mCard.getScanByOperator().isEmpty()){
            tvInnImpId.setText("This Bag is Not Scanned");
            tvInnImpId.setBackgroundColor(Color.RED);
            tvInnImpId.setTextColor(Color.WHITE);
        }
        else {

            tvInnImpId.setText(mCard.getScanByOperator());
            tvInnImpId.setBackgroundColor(Color.WHITE);
            tvInnImpId.setTextColor(Color.BLACK);
        }
        tvWOD.setText(mCard.getWOCodeBatch());
        tvBaleNo.setText(mCard.getBaleNo());

        // Weight is shown as stored text with a unit added, so "25" becomes "25 Kgs"; it is not
        // parsed as a number.
        tvBaleWeight.setText(mCard.getWeight()+" Kgs");

        // The count is the 1-based position in the shown list, not a stored value: position 0
        // shows "1", and the numbers change after filtering.
        tvBaleCount.setText(""+(position +1));


        return view;
    }
    /**
     * Replaces the shown cards with the matches from list; an empty query shows the whole list.
     * list is copied first, as it may be the shown list itself.
     */
    public void filter(String str, ArrayList<InductionModel> list) {

        list = new ArrayList<>(list);
        filteredList.clear();
        String charText = str.toLowerCase(Locale.getDefault());

        if (charText.length() == 0) {

            filteredList.addAll(list);

        } else {

            for (InductionModel s : list) {


                // This is a whole-string match against the card's WOCodeBatch, ignoring case, not
                // a substring search: the query "wo7b2" keeps a card with "WO7B2" but not one with
                // "WO7B21".
                if (s.getWOCodeBatch().equalsIgnoreCase(charText)) {

                    filteredList.add(s);

                }
            }



        }

        // items was changed in place, so the view only asks getView again after this notify.
        notifyDataSetChanged();


    }

    /**
     * Parses a 24-hour "yyyy-MM-dd HH:mm:ss" stamp and rewrites it day-first on a 12-hour clock
     * without seconds, so a time of 14:05:30 comes out as 02:05 PM; the English locale keeps the
     * AM/PM markers fixed whatever the device language.
     */
    private String timeFormat(String startDate) {
        Date formatter = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        try {
            formatter = simpleDateFormat.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // A date in another pattern is shown as it came.
            return startDate;
        }
        return dateFormat.format(formatter);

    }

}
