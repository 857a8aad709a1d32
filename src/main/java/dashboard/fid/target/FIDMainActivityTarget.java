/*
 * Shows FID target figures for one date in two tabs, "Machine Wise" and "WOB Wise", each built
 * with the date passed in the "dateToQuery" intent extra. Tapping the date area opens
 * DatePickerFragment, seeded from the date now shown. Picking a date writes it into the static
 * idtvDateFIDDetails and into MainActivity.idtvDate, then broadcasts "update_Date" and
 * "update_Date_FID_Target". Fragments listening for the second action read the new date back from
 * the static TextView and reload. That static view is the only state the picker and the fragments
 * share, so onCreate must assign it before either of them reads it.
 */
package dashboard.fid.target;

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

public class FIDMainActivityTarget extends AppCompatActivity {

    Context context;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    TextView toolbarDetailsStenter, idtvDptName;
    /**
     * Static so that DatePickerFragment and the fragments' receivers can read and write the date
     * text without holding the activity. It points at the view of the most recently created
     * instance of this activity.
     */
    public static TextView idtvDateFIDDetails;
    LinearLayout idllSelectDateDBDetails;
    String dateToQuery;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fid_main_activity);
        context=this;
        viewPager=(ViewPager)findViewById(R.id.viewpager);
        tabLayout=(TabLayout)findViewById(R.id.tabs);
        toolbarDetailsStenter= (TextView) findViewById(R.id.toolbarDetailsStenter);
        idtvDateFIDDetails=(TextView)findViewById(R.id.idtvDateFIDDetails);
        idllSelectDateDBDetails=(LinearLayout)findViewById(R.id.idllSelectDateDBDetails);
        idtvDptName=(TextView)findViewById(R.id.idtvDptName);
        tabLayout.setupWithViewPager(viewPager);

        // May be null if the extra is missing. setText(null) then shows nothing, and the picker
        // falls back to today because an empty string fails to parse.
        dateToQuery = getIntent().getStringExtra("dateToQuery");
        idtvDateFIDDetails.setText(dateToQuery);
        // Runs after dateToQuery is read, because each fragment gets the date through its
        // constructor.
        setupViewPager(viewPager);
        idtvDptName.setText("FID Target");
        toolbarDetailsStenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whatever started it.
                finish();
            }
        });
        idllSelectDateDBDetails.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new  FIDMainActivityTarget.DatePickerFragment();
                // Shown under the tag "datePicker". The dialog builds its initial date in
                // onCreateDialog.
                newFragment.show(getSupportFragmentManager(), "datePicker");
                newFragment = new FIDMainActivityTarget.DatePickerFragment();
            }
        });
    }


    /**
     * The order of addFragment calls fixes the tab order: position 0 is Machine Wise and position
     * 1 is WOB Wise.
     */
    private void setupViewPager(ViewPager viewPager) {
        FIDMainActivityTarget.ViewPagerAdapter adapter = new FIDMainActivityTarget.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FIDTargetMashineWiseFragment(dateToQuery), "Machine Wise");
        adapter.addFragment(new FIDTargetWOBFragment(dateToQuery), "WOB Wise");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps two parallel lists, where the fragment at index i pairs with the title at index i.
     * addFragment is the only writer, and it keeps both lists the same length.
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
     * A static nested class, so it holds no reference to the activity and reaches the shown date
     * only through the static TextView.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // Expects yyyy-MM-dd text. Calendar months are zero-based, so a month part of 03
                // becomes month 2, which is the form DatePickerDialog takes.
                Date date = formatter.parse( FIDMainActivityTarget.idtvDateFIDDetails.getText().toString());
                c.setTime(date);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
                // c was never changed by the failed parse, so these reads give today's date.
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            }
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), -1, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            month++;
            String str_month = String.format(Locale.ENGLISH, "%02d", month);
            String str_day = String.format(Locale.ENGLISH, "%02d", day);
            // Month and day are zero-padded. For example, month 0 and day 5 print as "-01-05".
            FIDMainActivityTarget.idtvDateFIDDetails.setText(year + "-" + str_month + "-" + str_day);
            // Also writes MainActivity's static date view, which must already have been assigned
            // for this call to work.
            MainActivity.idtvDate.setText(year + "-" + str_month + "-" + str_day);
            Intent intentFIDTarget = new Intent("update_Date_FID_Target");
            Intent intentRoll = new Intent("update_Date");
            // Both broadcasts go out after the TextViews are updated, because receivers read the
            // new date from idtvDateFIDDetails.
            getContext().sendBroadcast(intentRoll);
            getContext().sendBroadcast(intentFIDTarget);
        }
    }
}
