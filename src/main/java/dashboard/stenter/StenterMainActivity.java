/*
 * Shows the stenter target screen for one date. The date arrives as the "dateToQuery" extra, is
 * written into a static header TextView, and is handed to the two tab fragments, stenter-wise and
 * WOB-wise, that a ViewPager and TabLayout display. Tapping the date row opens a date picker that
 * starts from the header text. Picking a date rewrites this header and MainActivity's static date
 * view, then sends three broadcasts. Tapping the toolbar title closes the activity.
 */
package dashboard.stenter;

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
import java.util.List;
import java.util.Locale;

public class StenterMainActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    TextView toolbarDetailsStenter, idtvDptName;
    /**
     * This is static so the static DatePickerFragment can read and write it without holding an
     * activity. Each onCreate replaces it with the newest instance's view, and it must be assigned
     * before a picker is shown.
     */
    public static TextView idtvDateStenterDetails;
    LinearLayout idllSelectDateDBDetails;
    String dateToQuery;
    Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stenter_main_activity);
        context = StenterMainActivity.this;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        toolbarDetailsStenter = (TextView) findViewById(R.id.toolbarDetailsStenter);
        idtvDateStenterDetails = (TextView) findViewById(R.id.idtvDateStenterDetails);
        idllSelectDateDBDetails = (LinearLayout) findViewById(R.id.idllSelectDateDBDetails);
        idtvDptName = (TextView) findViewById(R.id.idtvDptName);

        tabLayout.setupWithViewPager(viewPager);

        // If the extra is missing, getStringExtra returns null, and both the header and the
        // fragments receive that null unchanged.
        dateToQuery = getIntent().getStringExtra("dateToQuery");

        idtvDateStenterDetails.setText(dateToQuery);

        // This must run after dateToQuery is read, because the fragments are built with the date
        // at this point. They are built only here, in onCreate, so picking a new date does not
        // rebuild them.
        setupViewPager(viewPager);

        idtvDptName.setText("Stenter Target");

        toolbarDetailsStenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each tap creates a fresh DatePickerFragment and shows it under the "datePicker" tag. The
        // picker takes its starting date from the header text, not from dateToQuery.
        idllSelectDateDBDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment dialogFragment = new DatePickerFragment();
                dialogFragment.show(getSupportFragmentManager(), "datePicker");
                dialogFragment = new DatePickerFragment();
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new StenterWiseFragment(dateToQuery), "Stenter Wise");
        adapter.addFragment(new WOBFragment(dateToQuery), "WOB Wise");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and their tab titles in two lists that addFragment keeps index-aligned, so
     * position n serves both getItem and getPageTitle. All fragments must be added before
     * setAdapter, because nothing here tells the pager about later additions.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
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

    /**
     * Declared static, as a fragment must be for the framework to recreate it without an activity
     * instance. It reaches the screens only through the static date views and broadcasts.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // The header text is parsed as yyyy-MM-dd. If it does not parse, the ParseException is
            // logged and the year, month and day taken from the current date above are kept, so
            // the picker opens on today.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.ENGLISH);
            Calendar calendar = null;
            try {
                calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(idtvDateStenterDetails.getText().toString()));
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), -1, this, year, month, day);


        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based, so month index 0 is shown as "01". The day is
            // padded the same way, and the same string goes to both date views.
            String m = String.format("%02d", (month + 1));
            String d = String.format("%02d", day);
            idtvDateStenterDetails.setText(year + "-" + m + "-" + d);
            MainActivity.idtvDate.setText(year + "-" + m + "-" + d);
            // The three broadcasts carry no extras; the new date is held only by the static views
            // updated just above.
            Intent intent = new Intent("update_Date");
            Intent intent1 = new Intent("update_Date_Detail");
            Intent intent2 = new Intent("update_Date_Stenter");
            getContext().sendBroadcast(intent);
            getContext().sendBroadcast(intent1);
            getContext().sendBroadcast(intent2);

        }
    }
}
