/*
 * Binds DashboardModel rows into department cards in a RecyclerView, showing name, icon, target
 * and issued figures with unit titles, and sends taps on the issued or target area to a department
 * screen or to DashboardDetail, carrying the adapter's date. Separate methods build full-screen,
 * bottom-anchored popup dialogs. Each show method creates the dialog, stores it and its ListView
 * in shared fields, then calls a fill helper that reads those fields, so the fill helpers depend
 * on a show method running first. The achieved helper merges issued and target rows by line number
 * and appends a Total row, and timeFormat reformats a date-time string.
 */
package dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import dashboard.cutting.achieved.CuttingMainActivityAcheived;
import dashboard.dashboard_popup_detail.DashboardDetail;
import dashboard.dashboard_popup_detail.DashboardPopDetailsModel;
import dashboard.dashboard_popup_detail.DashboardpopupAdapter;
import dashboard.dashboard_popup_detail.DashboardpopupAdapterAcheived;
import dashboard.fid.achieved.FIDMainActivityAcheived;
import dashboard.fid.target.FIDMainActivityTarget;
import dashboard.induction.InductionMainActivity;
import dashboard.stenter.StenterMainActivity;
import dashboard.stenter.achieved_data.StenterMainActivityAcheived;
import dashboard.store.StoreMainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import utiles.Utils;

/**
 * Keeps the caller's list reference as passed to the constructor, so changes the caller makes to
 * that list appear once the adapter is notified.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder>
{
    /**
     * Context used to read the supervisor preference, to start every activity launched from a tap,
     * and to build the popup list adapters.
     */
    private Context mCtx;
    /**
     * Rows to display; getItemCount returns its size, and onBindViewHolder and the row click
     * listener index into it by adapter position.
     */
    private List<DashboardModel> list;
    /**
     * Set to the adapter position of the last tapped row by the ViewHolder's click listener.
     */
    int myPosition;
    /**
     * Date given at construction and forwarded unchanged, as the "dateToQuery" extra to department
     * screens or as the "date" extra to DashboardDetail.
     */
    String date;
    /**
     * Most recently created popup dialog; each show method overwrites it, and the dismiss
     * listeners read this field when tapped, so they close whichever dialog was created last.
     */
    Dialog dialog;
    /**
     * ListView inside the current popup, assigned by each show method and then filled by
     * dashboardPopupDetails or dashboardPopupDetailsAchieved.
     */
    ListView idrvdashboardPopupDetails;
    /**
     * Department heading in the current popup; showPopupDialog leaves it untouched, while the two
     * detail variants assign and set it.
     */
    TextView idtvDprtName;

    /**
     * Only stores the references; nothing is loaded or formatted here, and none of the arguments
     * is checked.
     */
    public DashboardAdapter(List<DashboardModel> list, Context mCtx,String date) {
        this.list = list;
        this.mCtx = mCtx;
        this.date=date;
    }

    /**
     * Caches the row's views once per inflated item so onBindViewHolder does not repeat
     * findViewById on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView idtvDepartmentName,idtvTargetTotalNos,idtvTargetTotalKgs,idtvIssuedTotalNos,idtvIssuedTotalKgs,idtvTargetHeading,idtvIssuedHeading;
        public ImageView idDepartmentIcon;
        /**
         * idllIssued and idllTargets are the two tap areas that onBindViewHolder wires to
         * navigation.
         */
        public LinearLayout idllIssued,idllTargets;
        public TextView idtvTargetTitle,idtvIssuedTitle;
        public CardView card_view1;

        public ViewHolder(View view)
        {
            super(view);
            idtvDepartmentName=view.findViewById(R.id.idtvDepartmentName);
            idtvTargetTotalNos=view.findViewById(R.id.idtvTargetTotalNos);
            idtvTargetTotalKgs=view.findViewById(R.id.idtvTargetTotalKgs);
            idtvIssuedTotalNos=view.findViewById(R.id.idtvIssuedTotalNos);
            idtvIssuedTotalKgs=view.findViewById(R.id.idtvIssuedTotalKgs);
            idDepartmentIcon=view.findViewById(R.id.idDepartmentIcon);
            idtvTargetTitle=view.findViewById(R.id.idtvTargetTitle);
            idtvIssuedTitle=view.findViewById(R.id.idtvIssuedTitle);
            idllIssued=view.findViewById(R.id.idllIssued);
            idllTargets=view.findViewById(R.id.idllTargets);
            card_view1=view.findViewById(R.id.card_view1);
            // This listener is attached once per inflated row, not per bind, so it must look up
            // the position at tap time rather than capture one.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // getAdapterPosition returns NO_POSITION (-1) while the item is being removed
                    // or laid out; such a tap is ignored, as list.get(-1) would throw.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // The row tap only records the position; navigation comes from the idllIssued
                    // and idllTargets listeners set in onBindViewHolder.
                    myPosition = pos;
                    DashboardModel myList = list.get(pos);
                }
            });
        }
    }

    /**
     * Every item uses the same layout, so viewType is not consulted.
     */
    @Override
    public DashboardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself;
        // passing parent still lets the layout's own layout params apply.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_adapter,parent, false);
        return new DashboardAdapter.ViewHolder(view);
    }

    /**
     * All steps run inside one try, so an exception from a null model field stops binding at that
     * point and leaves the rest of the holder with whatever a previous bind set.
     */
    @Override
    public void onBindViewHolder(final DashboardAdapter.ViewHolder holder, final int position)
    {
        try
        {
            // Final so the click listeners below capture the model bound now; since the listeners
            // are replaced on every bind, a recycled holder always acts on its current row.
            final DashboardModel myList=list.get(position);
            holder.idtvDepartmentName.setText(myList.getName());
            String targetNos = myList.getTargetNos();
            holder.idtvTargetTotalNos.setText(targetNos);
            String targetKgs = myList.getTargetKgs();
            holder.idtvTargetTotalKgs.setText(targetKgs);
            String issuedNos = myList.getIssuedNos();
            // Only the issued figures get this substitution, so an issued "NaN" shows as "0.0"
            // while a target "NaN" shows unchanged; replace also works inside longer text, turning
            // "NaN kg" into "0.0 kg".
            issuedNos=issuedNos.replace("NaN","0.0");
            holder.idtvIssuedTotalNos.setText(issuedNos);
            String issuedKgs = myList.getIssuedKgs();
            issuedKgs=issuedKgs.replace("NaN","0.0");
            holder.idtvIssuedTotalKgs.setText(issuedKgs);
            // These titles are read back from the TextViews when a tap opens DashboardDetail, so
            // the values passed on are the unit names set here.
            holder.idtvTargetTitle.setText(myList.getTargetUnitName());
            holder.idtvIssuedTitle.setText(myList.getIssuedUnitName());

            // Only departments 1, 2, 3 and 7 hide the card when this preference is "1". The card is
            // shown first, so a recycled holder hidden for one of those shows the other departments.
            String isSuperWiser = Utils.getPreferences("isSuperWiser", mCtx);
            holder.card_view1.setVisibility(View.VISIBLE);

            // Errors while choosing the icon or visibility are caught here so the click listeners
            // below are still attached.
            try {
                // Department IDs are compared as strings; an ID outside "1" to "8" sets no icon
                // and keeps the card visible, leaving the ImageView with whatever it last showed.
                switch (myList.getDepartmentID()) {
                    case "1":
                        holder.idDepartmentIcon.setImageResource(R.drawable.icons_store1);
                        if (isSuperWiser.equalsIgnoreCase("1")) {
                            holder.card_view1.setVisibility(View.GONE);
                        } else {
                            holder.card_view1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "2":
                        holder.idDepartmentIcon.setImageResource(R.drawable.icons_stenter);

                        if (isSuperWiser.equalsIgnoreCase("1")) {

                            holder.card_view1.setVisibility(View.GONE);
                        } else {
                            holder.card_view1.setVisibility(View.VISIBLE);

                        }
                        break;
                    case "3":
                        holder.idDepartmentIcon.setImageResource(R.drawable.icons_fid);

                        if (isSuperWiser.equalsIgnoreCase("1")) {
                            holder.card_view1.setVisibility(View.GONE);
                        } else {
                            holder.card_view1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "4":
                        holder.idDepartmentIcon.setImageResource(R.drawable.icons_cutting);
                        break;
                    case "5":
                        holder.idDepartmentIcon.setImageResource(R.drawable.icons8_sewing);
                        break;
                    case "6":
                        holder.idDepartmentIcon.setImageResource(R.drawable.icons_packing);
                        break;
                    case "7":
                        holder.idDepartmentIcon.setImageResource(R.drawable.icons_warehouse);
                        if (isSuperWiser.equalsIgnoreCase("1")) {
                            holder.card_view1.setVisibility(View.GONE);
                        } else {
                            holder.card_view1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "8":
                        holder.idDepartmentIcon.setImageResource(R.drawable.induction_icon);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The issued area sends departments 1, 2, 3, 4 and 8 to their own screens with
            // "dateToQuery", and every other ID to DashboardDetail.
            holder.idllIssued.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // getDepartmentID is called again in each branch; a null ID throws here
                        // and is printed by the catch below, so nothing opens.
                        if (myList.getDepartmentID().equalsIgnoreCase("1")) {
                            Intent storemainIntent = new Intent(mCtx, StoreMainActivity.class);
                            storemainIntent.putExtra("dateToQuery", date);
                            mCtx.startActivity(storemainIntent);

                        } else if (myList.getDepartmentID().equalsIgnoreCase("2")) {
                            // For Stenter and FID the issued area opens the achieved-data screens,
                            // while the target area below opens the target screens for the same
                            // IDs.
                            Intent stentertMainActivityAcheived = new Intent(mCtx, StenterMainActivityAcheived.class);
                            stentertMainActivityAcheived.putExtra("dateToQuery", date);
                            mCtx.startActivity(stentertMainActivityAcheived);
                        } else if (myList.getDepartmentID().equalsIgnoreCase("3")) {
                            Intent fIDMainActivityAcheived = new Intent(mCtx, FIDMainActivityAcheived.class);
                            fIDMainActivityAcheived.putExtra("dateToQuery", date);
                            mCtx.startActivity(fIDMainActivityAcheived);
                        } else if (myList.getDepartmentID().equalsIgnoreCase("8")) {
                            Intent inductionMainActivity = new Intent(mCtx, InductionMainActivity.class);
                            inductionMainActivity.putExtra("dateToQuery", date);
                            mCtx.startActivity(inductionMainActivity);
                        } else if (myList.getDepartmentID().equalsIgnoreCase("4")) {
                            Intent cuttingMainActivityAcheived = new Intent(mCtx, CuttingMainActivityAcheived.class);
                            cuttingMainActivityAcheived.putExtra("dateToQuery", date);
                            mCtx.startActivity(cuttingMainActivityAcheived);
                        } else {
                            // Titles come from the holder's TextViews, which this bind filled from
                            // getTargetUnitName and getIssuedUnitName, so they match the tapped
                            // row.
                            String targetTitle = holder.idtvTargetTitle.getText().toString();
                            String issuedTitle = holder.idtvIssuedTitle.getText().toString();

                            Intent intent = new Intent(mCtx, DashboardDetail.class);
                            intent.putExtra("dptID", myList.getDepartmentID());
                            intent.putExtra("targetTitle", targetTitle);
                            intent.putExtra("issuedTitle", issuedTitle);
                            // DashboardDetail receives the date under "date", not under
                            // "dateToQuery" as the department screens do.
                            intent.putExtra("date", date);
                            intent.putExtra("dptName", holder.idtvDepartmentName.getText().toString());
                            mCtx.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Mirrors the issued listener except for departments 2, 3 and 4: Stenter and FID open
            // their target screens, and Cutting goes to DashboardDetail instead of its own
            // activity.
            holder.idllTargets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Store opens the same screen from either area, so for department 1 both
                        // taps behave identically.
                        if (myList.getDepartmentID().equalsIgnoreCase("1")) {

                            Intent storemainIntent = new Intent(mCtx, StoreMainActivity.class);
                            storemainIntent.putExtra("dateToQuery", date);
                            mCtx.startActivity(storemainIntent);

                        } else if (myList.getDepartmentID().equalsIgnoreCase("2")) {
                            Intent stentertMainActivityTarget = new Intent(mCtx, StenterMainActivity.class);
                            stentertMainActivityTarget.putExtra("dateToQuery", date);
                            mCtx.startActivity(stentertMainActivityTarget);
                        } else if (myList.getDepartmentID().equalsIgnoreCase("3")) {
                            Intent fIDMainActivityTarget = new Intent(mCtx, FIDMainActivityTarget.class);
                            fIDMainActivityTarget.putExtra("dateToQuery", date);
                            mCtx.startActivity(fIDMainActivityTarget);
                        } else if (myList.getDepartmentID().equalsIgnoreCase("8")) {
                            Intent inductionMainActivity = new Intent(mCtx, InductionMainActivity.class);
                            inductionMainActivity.putExtra("dateToQuery", date);
                            mCtx.startActivity(inductionMainActivity);
                        } else if (myList.getDepartmentID().equalsIgnoreCase("4")) {
                            String targetTitle = holder.idtvTargetTitle.getText().toString();
                            String issuedTitle = holder.idtvIssuedTitle.getText().toString();

                            Intent intent = new Intent(mCtx, DashboardDetail.class);
                            intent.putExtra("dptID", myList.getDepartmentID());
                            intent.putExtra("targetTitle", targetTitle);
                            intent.putExtra("issuedTitle", issuedTitle);
                            intent.putExtra("date", date);
                            // The heading passed here is a fixed label rather than the card's
                            // department name, which the generic branch below sends.
                            intent.putExtra("dptName", "Cutting Target");
                            mCtx.startActivity(intent);
                        } else {
                            // Departments other than 1, 2, 3, 4 and 8 reach DashboardDetail with
                            // the same extras from both areas.
                            String targetTitle = holder.idtvTargetTitle.getText().toString();
                            String issuedTitle = holder.idtvIssuedTitle.getText().toString();

                            Intent intent = new Intent(mCtx, DashboardDetail.class);
                            intent.putExtra("dptID", myList.getDepartmentID());
                            intent.putExtra("targetTitle", targetTitle);
                            intent.putExtra("issuedTitle", issuedTitle);
                            intent.putExtra("date", date);
                            intent.putExtra("dptName", holder.idtvDepartmentName.getText().toString());
                            mCtx.startActivity(intent);
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount()

    {
        // An empty list shows no cards.
        return list.size();
    }

    /**
     * Builds and shows the bare popup without filling its list or heading; it still assigns
     * idrvdashboardPopupDetails, so a later fill helper would target this dialog.
     */
    void showPopupDialog(Context context)
    {
        dialog = new Dialog(context);
        // Must come before setContentView, since Android accepts window features only before
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dashboard_popup_details);
        idrvdashboardPopupDetails = dialog.findViewById(R.id.idrvdashboardPopupDetails);
        LinearLayout idllMain = dialog.findViewById(R.id.idllMain);



        // MATCH_PARENT in both directions makes the dialog window cover the screen, and BOTTOM
        // gravity anchors the window's content to the lower edge.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background removes the default dialog frame, so only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);


        // idllMain is the layout's outer container; tapping it dismisses through the shared dialog
        // field, which still points at this dialog unless another show method has run since.
        idllMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Called last so the window size, background and listeners are all in place before the
        // dialog appears.
        dialog.show();
    }


    /**
     * The list and heading are filled before show, so the popup appears already populated; the
     * list goes to DashboardpopupAdapter as given, with no merging or totals.
     */
    void showPopupDialogWIthDetails(Context context, ArrayList<DashboardPopDetailsModel> list, String dptName) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dashboard_popup_details);
        idrvdashboardPopupDetails = dialog.findViewById(R.id.idrvdashboardPopupDetails);
        idtvDprtName = dialog.findViewById(R.id.idtvDprtName);
        TextView idtvBackButton = dialog.findViewById(R.id.idtvBackButton);
        LinearLayout idllMain = dialog.findViewById(R.id.idllMain);

        idtvDprtName.setText(dptName);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);


        idllMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The back label and the outer container both dismiss the dialog the same way.
        idtvBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Relies on idrvdashboardPopupDetails having just been assigned from this dialog above.
        dashboardPopupDetails(list);
        dialog.show();
    }



    /**
     * Uses the achieved layout, which adds issued and target header labels; targrt and issued are
     * shown as given, while the table rows and their Total row come from merging listIssued and
     * listTarget.
     */
    void showPopupDialogWIthDetailsStiching(Context context, ArrayList<DashboardPopDetailsModel> listIssued, ArrayList<DashboardPopDetailsModel> listTarget, String dptName, String targrt, String issued)
    {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A different layout from the other two methods, so every id looked up below must exist in
        // dashboard_popup_details_acheived.
        dialog.setContentView(R.layout.dashboard_popup_details_acheived);
        idrvdashboardPopupDetails = dialog.findViewById(R.id.idrvdashboardPopupDetails);
        idtvDprtName = dialog.findViewById(R.id.idtvDprtName);
        TextView idtvBackButton = dialog.findViewById(R.id.idtvBackButton);
        TextView idtvIssuedNos = dialog.findViewById(R.id.idtvIssuedNos);
        TextView idtvTargetNos = dialog.findViewById(R.id.idtvTargetNos);
        LinearLayout idllMain = dialog.findViewById(R.id.idllMain);

        idtvDprtName.setText(dptName);
        // These header labels show the caller's strings directly and are not compared with the
        // Total row computed from the lists.
        idtvIssuedNos.setText(issued);
        idtvTargetNos.setText(targrt);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);


        idllMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        idtvBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // A NumberFormatException from the total calculation propagates out of this call before
        // show, so the dialog never appears in that case.
        dashboardPopupDetailsAchieved(listIssued, listTarget);
        dialog.show();
    }




    /**
     * Shows the given rows unchanged through DashboardpopupAdapter, built with the adapter's
     * context rather than the dialog's.
     */
    private void dashboardPopupDetails(ArrayList<DashboardPopDetailsModel> listIssued)
    {
        idrvdashboardPopupDetails.setVisibility(View.VISIBLE);
        DashboardpopupAdapter dashboardAdapter = new DashboardpopupAdapter(mCtx, listIssued);
        idrvdashboardPopupDetails.setAdapter(dashboardAdapter);
        dashboardAdapter.notifyDataSetChanged();
        idrvdashboardPopupDetails.setFocusable(true);
    }


    /**
     * Merges the two lists into rows keyed by line number, then appends a Total row; which branch
     * runs depends on which list is longer. In both branches a merged row's issued value is read
     * from a listTarget entry and its target value from a listIssued entry.
     */
    private void dashboardPopupDetailsAchieved(ArrayList<DashboardPopDetailsModel> listIssued, ArrayList<DashboardPopDetailsModel> listTarget) {
        idrvdashboardPopupDetails.setVisibility(View.VISIBLE);
        // A new list is built here and neither input list is modified.
        ArrayList<DashboardPopDetailsModel> list = new ArrayList<DashboardPopDetailsModel>();
        // Every data row gets this "0" as its difference; only the Total row's difference is
        // calculated.
        String difference = "0";
        // Branch for a target list longer than the issued list: it walks listTarget and looks for
        // issued rows with the same line number, compared ignoring case.
        if (listIssued.size() < listTarget.size()) {
            int count = listTarget.size();
            // Holds the last index that produced a matched row, so the check after the inner loop
            // can tell whether the current index still needs a default row.
            int checkPosition = -1;
            for (int intpos = 0; intpos < count; intpos++) {
                // Line number and issued value come from the target entry; forTarget stays "0"
                // unless an issued row matches.
                String forLineNumber = listTarget.get(intpos).getLineNumber();
                String forIssued = listTarget.get(intpos).getIssued();
                String forTarget = "0";
                String forDiff = "0";

                boolean contains = false;
                // Each issued row with a matching line number adds its own merged row, so
                // duplicate line numbers in listIssued give duplicate rows.
                for (DashboardPopDetailsModel st : listIssued) {
                    for (DashboardPopDetailsModel stList : list) {
                        contains = stList.getLineNumber().equalsIgnoreCase(forLineNumber);
                    }

                    // Line numbers are not trimmed in this comparison, so " L1" and "L1" do not
                    // match here.
                    if (st.getLineNumber().equalsIgnoreCase(forLineNumber)) {
                        // contains comes from comparing this line number with rows already in
                        // list; when it is true the new row gets target "0" instead of the issued
                        // row's target.
                        if (contains) {
                            forTarget = "0";
                        } else {
                            forTarget = st.getTarget();
                        }

                        DashboardPopDetailsModel dashboardPopDetailsModel = new DashboardPopDetailsModel();
                        dashboardPopDetailsModel.setLineNumber(forLineNumber);
                        dashboardPopDetailsModel.setIssued(forIssued);
                        dashboardPopDetailsModel.setTarget(forTarget);
                        dashboardPopDetailsModel.setDifferences(forDiff);
                        list.add(dashboardPopDetailsModel);
                        checkPosition = intpos;
                    }
                }

                if (checkPosition == intpos) {
                    Log.d("Do nothing", "");
                } else {
                    // Reached when no issued row matched this index; the target entry is still
                    // listed, with target "0", so each listTarget entry yields at least one row.
                    DashboardPopDetailsModel dashboardPopDetailsModel = new DashboardPopDetailsModel();
                    dashboardPopDetailsModel.setLineNumber(forLineNumber);
                    dashboardPopDetailsModel.setIssued(forIssued);
                    dashboardPopDetailsModel.setTarget(forTarget);
                    dashboardPopDetailsModel.setDifferences(forDiff);
                    list.add(dashboardPopDetailsModel);
                }
            }

            while (count < listIssued.size()) {
                String forTarget = listIssued.get(count).getTarget();
                String forLineNumber = listIssued.get(count).getLineNumber();
                DashboardPopDetailsModel dashboardPopDetailsModel = new DashboardPopDetailsModel();
                String forTrimLineNumber = forLineNumber.trim();
                dashboardPopDetailsModel.setLineNumber(forTrimLineNumber);
                String forIssued = "0";
                for (DashboardPopDetailsModel st : listTarget) {
                    if (st.getLineNumber().equalsIgnoreCase(forTrimLineNumber)) {
                        forIssued = st.getIssued();
                        dashboardPopDetailsModel.setIssued(forIssued);
                        dashboardPopDetailsModel.setTarget(forTarget);
                        dashboardPopDetailsModel.setDifferences(difference);
                        list.add(dashboardPopDetailsModel);
                        checkPosition = count;
                    }
                }

                if (checkPosition == count) {
                    Log.d("Do nothing", "");
                } else {
                    dashboardPopDetailsModel.setIssued(forIssued);
                    dashboardPopDetailsModel.setTarget(forTarget);
                    dashboardPopDetailsModel.setDifferences(difference);
                    list.add(dashboardPopDetailsModel);
                }
                count++;
            }
        } else {
            // Branch for an issued list at least as long as the target list: the for loop takes
            // the first listTarget.size() issued rows and pairs each with every target row of the
            // same line number, and the while loop handles the remaining issued rows.
            int count = listTarget.size();
            int checkPosition = -1;
            for (int intpos = 0; intpos < count; intpos++) {
                String forLineNumber = listIssued.get(intpos).getLineNumber();
                String forTarget = listIssued.get(intpos).getTarget();
                // Stays "0" when no target row shares the line number, which is the value the
                // default row below receives.
                String forIssued = "0";
                for (DashboardPopDetailsModel st : listTarget) {
                    if (st.getLineNumber().equalsIgnoreCase(forLineNumber)) {
                        forIssued = st.getIssued();

                        DashboardPopDetailsModel dashboardPopDetailsModel = new DashboardPopDetailsModel();
                        dashboardPopDetailsModel.setLineNumber(forLineNumber);
                        dashboardPopDetailsModel.setIssued(forIssued);
                        dashboardPopDetailsModel.setTarget(forTarget);
                        dashboardPopDetailsModel.setDifferences(difference);
                        list.add(dashboardPopDetailsModel);
                        checkPosition = intpos;
                    }
                }

                if (checkPosition == intpos) {
                    Log.d("Do nothing", "");
                } else {
                    DashboardPopDetailsModel dashboardPopDetailsModel = new DashboardPopDetailsModel();
                    dashboardPopDetailsModel.setLineNumber(forLineNumber);
                    dashboardPopDetailsModel.setIssued(forIssued);
                    dashboardPopDetailsModel.setTarget(forTarget);
                    dashboardPopDetailsModel.setDifferences(difference);
                    list.add(dashboardPopDetailsModel);
                }
            }

            // count starts at listTarget.size(), so this loop covers issued rows past that index.
            // For example, listIssued [L1 target 10, L2 target 5] and listTarget [L1 issued 4]
            // give (L1, issued 4, target 10) from the for loop and (L2, issued 0, target 5) here.
            while (count < listIssued.size()) {
                String forTarget = listIssued.get(count).getTarget();
                String forLineNumber = listIssued.get(count).getLineNumber();
                DashboardPopDetailsModel dashboardPopDetailsModel = new DashboardPopDetailsModel();
                // Trimmed before both storing and matching, so padded line numbers in these
                // remaining rows can still match a target row.
                String forTrimLineNumber = forLineNumber.trim();
                dashboardPopDetailsModel.setLineNumber(forTrimLineNumber);
                String forIssued = "0";
                for (DashboardPopDetailsModel st : listTarget) {
                    if (st.getLineNumber().equalsIgnoreCase(forTrimLineNumber)) {
                        forIssued = st.getIssued();
                        dashboardPopDetailsModel.setIssued(forIssued);
                        dashboardPopDetailsModel.setTarget(forTarget);
                        dashboardPopDetailsModel.setDifferences(difference);
                        list.add(dashboardPopDetailsModel);
                        checkPosition = count;
                    }
                }

                // checkPosition equals count only if a target row matched this index; otherwise
                // the row is added once with issued "0".
                if (checkPosition == count) {
                    Log.d("Do nothing", "");
                } else {
                    dashboardPopDetailsModel.setIssued(forIssued);
                    dashboardPopDetailsModel.setTarget(forTarget);
                    dashboardPopDetailsModel.setDifferences(difference);
                    list.add(dashboardPopDetailsModel);
                }
                count++;
            }
        }

        /*For Total*/
        double totalIssued = 0;
        double totalTarget = 0;
        double totalDifferent = 0;
        // Null or empty issued and target strings count as 0; any other non-numeric text makes
        // parseDouble throw NumberFormatException, which nothing in this method catches.
        for (int i = 0; i < list.size(); i++) {
            String strIssued = list.get(i).getIssued();
            String strTarget = list.get(i).getTarget();

            if (strIssued == null) {
                strIssued = "0";
            }
            if (strIssued.isEmpty()) {
                strIssued = "0";
            }
            if (strTarget == null) {
                strTarget = "0";
            }
            if (strTarget.isEmpty()) {
                strTarget = "0";
            }
            // Continuing the earlier example, rows (L1, issued 4, target 10) and (L2, issued 0,
            // target 5) sum to issued 4.0 and target 15.0.
            totalIssued += Double.parseDouble(strIssued);
            totalTarget += Double.parseDouble(strTarget);
            // This adds each row's own difference. For example, rows (target 10, issued 4) and
            // (target 5, issued 5) give 6 + 0 = 6.
            totalDifferent += (Double.parseDouble(strTarget) - Double.parseDouble(strIssued));
        }

        // Concatenating a double into a string gives text such as "15.0", so the Total figures
        // carry a decimal point even for whole sums.
        DashboardPopDetailsModel dashboardPopDetailsModel = new DashboardPopDetailsModel();
        dashboardPopDetailsModel.setTarget("" + totalTarget);
        dashboardPopDetailsModel.setIssued("" + totalIssued);
        dashboardPopDetailsModel.setDifferences("" + totalDifferent);
        // The Total row is added last, so it is always the final item the achieved adapter shows.
        dashboardPopDetailsModel.setLineNumber("Total");
        list.add(dashboardPopDetailsModel);

        // Built with the adapter's context, not the dialog's, like the adapter in
        // dashboardPopupDetails.
        DashboardpopupAdapterAcheived dashboardAdapter = new DashboardpopupAdapterAcheived(mCtx, list);
        idrvdashboardPopupDetails.setAdapter(dashboardAdapter);
        dashboardAdapter.notifyDataSetChanged();
        idrvdashboardPopupDetails.setFocusable(true);
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text into "dd-MM-yyyy KK:mm a"; KK counts hours 0 to 11, so a
     * time of 14:05:00 becomes 02:05 PM and 12:30:00 becomes 00:30 PM.
     */
    private String timeFormat(String fdate)
    {
        Date date1 = null;
        // Locale.ENGLISH fixes parsing and the AM/PM text regardless of the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy KK:mm a",Locale.ENGLISH);
        // A ParseException is only printed, not rethrown, and date1 then keeps its initial null.
        try {
            date1 = sdf.parse(fdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
       return outputFormat.format(date1);
    }
}
