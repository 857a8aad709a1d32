/*
 * Binds a list of DepartmentModel items to RecyclerView rows, each row holding its own expanding
 * list of dated target and issued figures. The item count follows the model list. At bind time
 * every row gets a newly built adapter over the same seven dated entries.
 */
package departments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.tana.softwaredevelopment.tanaproduction.R;

import departments.dates_data.DatesDataAdapter;
import departments.dates_data.DatesDataModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.ViewHolder> {
    private Context mCtx;
    private List<DepartmentModel> list;
    /**
     * The row click listener sets this to the position last tapped.
     */
    int myPosition;


    public DepartmentAdapter(List<DepartmentModel> list, Context mCtx) {
        this.list = list;
        this.mCtx = mCtx;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.department_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DepartmentModel md = list.get(position);

        // A new list and adapter are created on every bind, so a recycled row does not keep an
        // earlier row's entries.
        ArrayList<DatesDataModel> datesList = new ArrayList<>();
        for(int j=0;j<7;j++){
            DatesDataModel md1=new DatesDataModel();
            md1.setDate("Monday,12-jul");
            md1.setTargetNos("1234");
            md1.setTargetKgs("5241");
            md1.setIssuedNos("4241");
            md1.setIssuedKgs("5322");
            datesList.add(md1);
        }
        DatesDataAdapter datesDataAdapter=new DatesDataAdapter(mCtx,datesList);
        holder.datesDataList.setAdapter(datesDataAdapter);
        // Expanding the nested list lets it show all seven rows inside the outer RecyclerView item
        // instead of scrolling on its own.
        holder.datesDataList.setExpanded(true);
        holder.datesDataList.setFocusable(false);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ExpandableHeightListView datesDataList;

        public ViewHolder(View itemView) {
            super(itemView);
            // The nested list view is looked up once for each holder and reused across binds.
            datesDataList = (ExpandableHeightListView) itemView.findViewById(R.id.datesDataListView);
            datesDataList.setFocusable(false);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read when the click happens, not when the row is
                    // bound, so it reflects the item's current place in the adapter; a row being
                    // removed or awaiting layout has none, and its tap is ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    myPosition = pos;
                    DepartmentModel departmentModel = list.get(pos);

                }
            });
        }

    }

    /**
     * Parses a year-month-day 24-hour timestamp and writes it back as day-month-year with a 0–11
     * hour (KK) and an AM/PM marker, so 14:30 becomes 02:30 PM and 12:05 becomes 00:05 PM.
     */
    private String timeFormat(String dateTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy KK:mm a");
        Date date = null;
        try {
            date = format.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        String strDate = format1.format(date);
        return strDate;
    }

}
