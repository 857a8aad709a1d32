/*
 * Shows the cutting figures achieved on one date, taken from the "dateToQuery" intent extra, as
 * two tabs: a machine-wise page and a WOB-wise page, each built with that date. The static header
 * view idtvDateFIDDetails is the state shared with DatePickerFragment, which reads it to seed the
 * picker and writes the chosen date back to it. After a pick, the date is also copied to
 * MainActivity.idtvDate and two broadcasts are sent. The pages keep the date they were built with,
 * so this code only signals the change through those broadcasts. Tapping the toolbar text closes
 * the screen.
 */
package dashboard.cutting.achieved;

import android.app.AlertDialog;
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

public class CuttingMainActivityAcheived extends AppCompatActivity{
    private ViewPager viewPager;
    TextView toolbarDetailsStenter;
     private TabLayout tabLayout;
    /**
     * Static so the static DatePickerFragment can reach it; it holds the header of the most
     * recently created instance of this screen.
     */
    public static TextView idtvDateFIDDetails;
    String dateToQuery;
    LinearLayout idllSelectDateDBDetails;
    TextView idtvDptName;
    Context context;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fid_main_activity);
        context = this;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        toolbarDetailsStenter = (TextView) findViewById(R.id.toolbarDetailsStenter);
        idtvDateFIDDetails = (TextView) findViewById(R.id.idtvDateFIDDetails);
        idllSelectDateDBDetails = (LinearLayout) findViewById(R.id.idllSelectDateDBDetails);
        idtvDptName = (TextView) findViewById(R.id.idtvDptName);



        tabLayout.setupWithViewPager(viewPager);

        // May be null if the extra is absent; the header then shows nothing and the picker falls
        // back to today.
        dateToQuery= getIntent().getStringExtra("dateToQuery");

        // The picker later parses this text as its starting date, so only yyyy-MM-dd text is used
        // there.
        idtvDateFIDDetails.setText(dateToQuery);

        // Must run after dateToQuery is read, because both pages receive the date in their
        // constructors.
        setupViewPager(viewPager);



        idtvDptName.setText("Cutting Achieved");

       toolbarDetailsStenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        idllSelectDateDBDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                // Opens the picker under the tag "datePicker"; the chosen date comes back through
                // DatePickerFragment.onDateSet.
                datePickerFragment.show(getSupportFragmentManager(), "datePicker");
                new DatePickerFragment();
            }
        });




    }


    /**
     * Page order follows the calls: position 0 is "Machine Wise" and position 1 is "WOB Wise".
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FIDMashineWiseFragment(dateToQuery), "Machine Wise");
        adapter.addFragment(new CuttingAchievedWOBFragment(dateToQuery), "WOB Wise");
        viewPager.setAdapter(adapter);



    }

    /**
     * Keeps two parallel lists, so index i names the fragment and its tab title; addFragment
     * appends to both, keeping them the same length.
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
    /**
     * Static nested dialog fragment; it reaches the screen only through the static header view and
     * MainActivity.idtvDate.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {


            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Prefer the date currently shown in the header, if it can be parsed
            try {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // Month text "03" parses to Calendar.MONTH 2, the zero-based form DatePickerDialog
                // expects. The unpadded day that onDateSet writes still parses.
                Date date = sdf.parse(idtvDateFIDDetails.getText().toString());

                {
                    cal.setTime(date);
                    year = cal.get(Calendar.YEAR);
                    month = cal.get(Calendar.MONTH);
                    day = cal.get(Calendar.DAY_OF_MONTH);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), AlertDialog.BUTTON_POSITIVE, this, year, month, day);


        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker's month is zero-based: January arrives as 0 and becomes "01". The day is
            // padded too, so January 5th ends in "-01-05".
            month = month + 1;
            String monthH = String.format(Locale.ENGLISH, "%02d", month);
            String dayH = String.format(Locale.ENGLISH, "%02d", day);
            idtvDateFIDDetails.setText(year + "-" + monthH + "-" + dayH);
            // Keeps the main dashboard's date label in step with this header.
            MainActivity.idtvDate.setText(year + "-" + monthH + "-" + dayH);


            // Neither broadcast carries extras, so the new date exists only in the two text views.
            // "update_Date" is sent before "update_Date_Cutting_acheived".
            Intent n = new Intent("update_Date_Cutting_acheived");
            Intent m = new Intent("update_Date");
            getContext().sendBroadcast(m);
            getContext().sendBroadcast(n);


        }
    }

}
