/*
 * Hosts the achieved-stenter dashboard screen. It reads a date from the launching intent, shows it
 * in a header and builds two tabs whose fragments each receive that date when they are
 * constructed. A static header TextView holds the shared date: the nested date picker opens on its
 * text, then writes the chosen date back into it and into MainActivity.idtvDate. The picker then
 * sends broadcasts so listening fragments re-read the header and reload. The tab adapter keeps
 * fragments and titles in two parallel lists filled in the same order.
 */
package dashboard.stenter.achieved_data;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import dashboard.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/************ Stenter_Main_Activity :- This is the main activity of the Stenter Details In Dashboard ***********/
public class StenterMainActivityAcheived extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    String dateToQuery;
    Context context;
    TextView toolbarDetailsStenter;
    /**
     * Static so the static DatePickerFragment and StenterWiseFragment's receiver can read and
     * write the current date without an activity reference; it holds the view of whichever
     * activity instance last ran onCreate.
     */
    public static TextView idtvDateStenterDetails;
    LinearLayout idllSelectDateDBDetails;
    TextView idtvDptName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stenter_main_activity);
        context = this;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        toolbarDetailsStenter = (TextView) findViewById(R.id.toolbarDetailsStenter);
        idtvDateStenterDetails = (TextView) findViewById(R.id.idtvDateStenterDetails);
        idllSelectDateDBDetails = (LinearLayout) findViewById(R.id.idllSelectDateDBDetails);
        idtvDptName = (TextView) findViewById(R.id.idtvDptName);
        tabLayout.setupWithViewPager(viewPager);

        // The date must be read before setupViewPager, because each fragment captures it in its
        // constructor; a missing extra leaves it null.
        dateToQuery = getIntent().getStringExtra("dateToQuery");
        idtvDateStenterDetails.setText(dateToQuery);
        setupViewPager(viewPager);
        idtvDptName.setText("Stenter Achieved");

        toolbarDetailsStenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the date area opens the picker; the picked date reaches the tabs only through
        // the broadcasts sent in onDateSet.
        idllSelectDateDBDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StenterMainActivityAcheived.DatePickerFragment datePickerFragment = new StenterMainActivityAcheived.DatePickerFragment();
                datePickerFragment.show(getSupportFragmentManager(), "datePicker");
                new StenterMainActivityAcheived.DatePickerFragment();
            }
        });
    }
    private void setupViewPager(ViewPager viewPager) {
        StenterMainActivityAcheived.ViewPagerAdapter adapter = new StenterMainActivityAcheived.ViewPagerAdapter(
                getSupportFragmentManager());
        // Tab order follows the order of these calls: position 0 is the stenter-wise list and
        // position 1 the WOB list.
        adapter.addFragment(new StenterWiseFragment(dateToQuery), "Stenter Wise");
        adapter.addFragment(new WOBFragment(dateToQuery), "WOB Wise");
        viewPager.setAdapter(adapter);
    }
    /**
     * A static nested dialog, so the framework can recreate it; it shares state with the activity
     * only through the static header TextView.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Today's date is the fallback. The header text, parsed as yyyy-MM-dd, overrides it so
            // the picker opens on the date being shown, and a ParseException just keeps today.
            try {
                Calendar c1 = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date date= sdf.parse(idtvDateStenterDetails.getText().toString());
                c1.setTime(date);
                year = c1.get(Calendar.YEAR);
                month = c1.get(Calendar.MONTH);
                day = c1.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return new DatePickerDialog(
                    getActivity(), -1, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based, so a picker month of 2 is written as "03"; the day
            // is padded to two digits as well.
            String m = String.format("%02d", month+1);
            String d = String.format("%02d", day);
            idtvDateStenterDetails.setText(year+"-"+m+"-"+d);
            MainActivity.idtvDate.setText(year+"-"+m+"-"+d);
            // Three broadcasts go out. "update_Date_Stenter_acheived" is the action
            // StenterWiseFragment registers for, and its receiver reloads using the header text
            // set just above, so the text must be set before sending.
            Intent itDetail_Date = new Intent("update_Date_Stenter_acheived");
            Intent itDate = new Intent("update_Date");
            Intent itDetailDB = new Intent("update_Date_Detail");
            getContext().sendBroadcast(itDate);
            getContext().sendBroadcast(itDetailDB);
            getContext().sendBroadcast(itDetail_Date);
        }
    }

    /**
     * Positions in mFragmentList and mFragmentTitleList line up only because addFragment appends
     * to both together.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
