/*
 * Hosts the store dashboard: a toolbar, a date field and two tabs, stenter-wise and WOB-wise, both
 * created with the date from the launching intent. The date TextView is static, so the date picker
 * dialog and the fragments' receivers can read and write it without holding this activity. Picking
 * a new date rewrites that field and MainActivity's date field. It then broadcasts "update_Date"
 * and "update_Date_store" so listening screens reload.
 */
package dashboard.store;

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

public class StoreMainActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TextView toolbarDetailsStenter;
    /**
     * Static and reassigned in every onCreate, so readers see the view of whichever instance last
     * ran onCreate.
     */
    public static TextView idtvDateStenterDetails;
    LinearLayout idllSelectDateDBDetails;
    Context context;
    TextView idtvDptName;
    String dateToQuery;
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stenter_main_activity);
        context=this;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        toolbarDetailsStenter=findViewById(R.id.toolbarDetailsStenter);
        idtvDateStenterDetails=findViewById(R.id.idtvDateStenterDetails);
        idllSelectDateDBDetails=findViewById(R.id.idllSelectDateDBDetails);
        idtvDptName=findViewById(R.id.idtvDptName);
        tabLayout.setupWithViewPager(viewPager);
        // Read before setupViewPager so both fragments receive the launch date; a missing extra
        // gives null.
        dateToQuery=getIntent().getStringExtra("dateToQuery");
        idtvDateStenterDetails.setText(dateToQuery);
        setupViewPager(viewPager);
        idtvDptName.setText("Store");
        // The toolbar acts as a back button by finishing the activity.
        toolbarDetailsStenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        idllSelectDateDBDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap shows a fresh picker seeded from the current date field.
                DialogFragment newFragment = new StoreMainActivity.DatePickerFragment();
                newFragment.show(getSupportFragmentManager(),"datePicker");
                DialogFragment newDialog = new StoreMainActivity.DatePickerFragment();
            }
        });
    }



    /**
     * Tab order follows addFragment order, with Stenter Wise at position 0 and WOB Wise at
     * position 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new StenterWiseFragment(dateToQuery), "Stenter Wise");
        adapter.addFragment(new WOBFragment(dateToQuery), "WOB Wise");
        viewPager.setAdapter(adapter);
    }



    /**
     * Holds fragments and titles in two lists that only addFragment fills, keeping index i of each
     * aligned; all fragments must be added before the adapter is set on the pager.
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


    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Seeds the picker from the date field parsed as yyyy-MM-dd; if parsing fails, the
            // current date taken from c stays as the default.
            try {
                Calendar c2 = Calendar.getInstance();
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                Date date = format1.parse(idtvDateStenterDetails.getText().toString());
                c2.setTime(date);
                year = c2.get(Calendar.YEAR);
                month= c2.get (Calendar.MONTH);
                day = c2.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), -1,this, year, month, day);


        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months start at 0, so index 2 becomes "03"; the day is padded the same way.
            String mm = String.format("%02d",month+1);
            String dd = String.format("%02d",day);
            idtvDateStenterDetails.setText(year+"-"+mm+"-"+dd);
            MainActivity.idtvDate.setText(year+"-"+mm+"-"+dd);
            // Both text fields are updated before the broadcasts, so receivers that read
            // idtvDateStenterDetails already see the new date.
            Intent updateDate=new Intent("update_Date");
            Intent updateDateStore=new Intent("update_Date_store");
            getContext().sendBroadcast(updateDate);
            getContext().sendBroadcast(updateDateStore);

        }
    }
}
