/*
 * Shows FID achieved figures for one date in two swipeable tabs, and lets the user pick another
 * date. The date arrives as the "dateToQuery" intent extra, is shown in the static
 * idtvDateFIDDetails view and is handed to each tab fragment when the pager is built. Picking a
 * date rewrites that static view and MainActivity's date view, then broadcasts
 * "update_Date_FID_acheived" and "update_Date" so that listeners can reload. The picker fragment
 * and the tab fragments both read the date from the static view, so it must be assigned in
 * onCreate before either of them runs.
 */
package dashboard.fid.achieved;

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

public class FIDMainActivityAcheived extends AppCompatActivity {

    Context context;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    TextView toolbarDetailsStenter;
    /**
     * Static so that the static DatePickerFragment and the tab fragments' receivers can read and
     * write the selected date without a reference to this activity; it holds the view of the most
     * recently created instance.
     */
    public static TextView idtvDateFIDDetails;
    LinearLayout idllSelectDateDBDetails;
    TextView idtvDptName;
    String dateToQuery;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fid_main_activity);
        context=FIDMainActivityAcheived.this;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        toolbarDetailsStenter=(TextView)findViewById(R.id.toolbarDetailsStenter);
        idtvDateFIDDetails=(TextView)findViewById(R.id.idtvDateFIDDetails);
        idllSelectDateDBDetails=(LinearLayout)findViewById(R.id.idllSelectDateDBDetails);
        idtvDptName=(TextView)findViewById(R.id.idtvDptName);
        tabLayout.setupWithViewPager(viewPager);
        // Read before setupViewPager, which passes this value to both fragment constructors; if
        // the extra is absent the value is null, and string concatenation in the fragments' URLs
        // turns it into the text null.
        dateToQuery = getIntent().getStringExtra("dateToQuery");
        idtvDateFIDDetails.setText(dateToQuery);
        setupViewPager(viewPager);
        idtvDptName.setText("FID Achieved");
        toolbarDetailsStenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        idllSelectDateDBDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown through the support fragment manager under the tag "datePicker", so the
                // dialog is managed along with the activity's other fragments.
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                datePickerFragment.show(fragmentManager, "datePicker");
                DatePickerFragment datePickerFragment12 = new DatePickerFragment();
            }
        });
    }
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new FIDMashineWiseFragment(dateToQuery), "Machine Wise");
        adapter.addFragment(new FIDWOBFragment(dateToQuery), "WOB Wise");
        viewPager.setAdapter(adapter);
    }
    /**
     * Keeps fragments and titles in two parallel lists with the same index, so addFragment must be
     * the only way to add a page and both lists always stay the same length; getCount is taken
     * from the fragment list.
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
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            try {
                // Start the picker at the currently shown date
                calendar = Calendar.getInstance();
                String dateMonthYear = idtvDateFIDDetails.getText().toString();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                calendar.setTime(simpleDateFormat.parse(dateMonthYear));
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(getActivity(), -1, this, year, month, day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return new DatePickerDialog(getActivity(), -1, this, year, month, day);
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based, so a picked March arrives as 2, becomes 3 and is
            // padded to "03"; the day is padded the same way.
            month++;
            String monthAsString = String.format(Locale.ENGLISH, "%02d", month);
            String dayAsString = String.format(Locale.ENGLISH, "%02d", day);
            idtvDateFIDDetails.setText(year + "-" + monthAsString + "-" + dayAsString);
            MainActivity.idtvDate.setText(year + "-" + monthAsString + "-" + dayAsString);
            // The text views are updated before the broadcasts go out, because the receivers read
            // the new date from idtvDateFIDDetails rather than from the intent, which carries no
            // extras.
            Intent intent = new Intent("update_Date_FID_acheived");
            Intent intent1 = new Intent("update_Date");
            getContext().sendBroadcast(intent1);
            getContext().sendBroadcast(intent);
        }
    }
}
