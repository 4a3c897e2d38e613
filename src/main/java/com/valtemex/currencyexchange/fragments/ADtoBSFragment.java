/*
 * Lets the user pick an AD year, month and day from three spinners, starting at today, and shows
 * that date next to its BS equivalent. The year and month spinners rebuild the day list for the
 * chosen month and keep the chosen day if it still fits. The selected values live in the year,
 * month and day fields, and showDates reads them when the view is first built and again on each
 * button press.
 */
package com.valtemex.currencyexchange.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.models.Date;
import com.valtemex.currencyexchange.utils.ConvertDate;
import com.valtemex.currencyexchange.utils.DateConverterUtils;

/**
 * Converts the selected AD date to BS and displays converted date
 */
public class ADtoBSFragment extends Fragment {
    private View view;
    private Spinner selectYear, selectMonth, selectDay;
    private Button btnConvertDate;
    private TextView txtDateToConvert, txtConvertedDate;
    /**
     * year is the real AD year, month is the 0-based spinner position, and day is 1-based, so it
     * is always one more than the day spinner's position.
     */
    private int year, month, day;
    private ArrayAdapter<Integer> yearAdapter, dayAdapter;
    private ArrayAdapter<String> monthAdapter;
    Date date;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.date_convert_fragment, container, false);

        selectYear = view.findViewById(R.id.selectYear);

        // Both the year list and the position lookup below come from DateConverterUtils, so a year
        // maps to a spinner index only if it is in that list.
        yearAdapter = new ArrayAdapter<Integer>(getActivity(), R.layout.spinner_text, DateConverterUtils.getEnglishYears());
        yearAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        selectYear.setAdapter(yearAdapter);

        selectMonth = view.findViewById(R.id.selectMonth);
        monthAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, DateConverterUtils.getEnglishMonths());
        monthAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        selectMonth.setAdapter(monthAdapter);

        selectDay = view.findViewById(R.id.selectDay);

        btnConvertDate = view.findViewById(R.id.btnConvertDate);

        txtDateToConvert = view.findViewById(R.id.txtDateToConvert);
        txtConvertedDate = view.findViewById(R.id.txtConvertedDate);

        // getToday's month is read as 0-based here, since it is used directly as the month spinner
        // position.
        date = DateConverterUtils.getToday();
        year = date.getYear();
        month = date.getMonth();
        day = date.getDay_of_month();

        // The selections are set before the listeners are attached; passing false makes the
        // spinner jump to the item without animating.
        selectYear.setSelection(DateConverterUtils.getEnglishYearPosition(year), false);
        selectMonth.setSelection(month, false);


        selectYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The position is turned back into the real year so that the field keeps holding a
                // year value.
                year = DateConverterUtils.getEnglishYears().get(pos);
                loadDaysToSelectDay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        selectMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                month = pos;
                loadDaysToSelectDay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The day list must be filled before showDates runs, because showDates uses day, which
        // this call may reset.
        loadDaysToSelectDay();
        showDates();//defaultDate

        selectDay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Position 0 is day 1, so position 14 gives day 15.
                day = pos + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnConvertDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDates();

            }
        });
        return view;

    }

    /**
     * Load the days to {@link #selectDay} for the selectedYear and month
     */
    private void loadDaysToSelectDay() {
        // A new adapter is built on each year or month change, so the day spinner always lists
        // exactly the days of that month.
        dayAdapter = new ArrayAdapter<Integer>(getActivity(), R.layout.spinner_text, DateConverterUtils.getDaysInEnglishMonth(year, month));
        dayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        selectDay.setAdapter(dayAdapter);
        // Clamps a day that no longer exists, e.g. day 31 kept while switching to a 30-day month:
        // count 30 is less than 31, so day becomes 1.
        if (dayAdapter.getCount() < day)
            day = 1;
        selectDay.setSelection(day-1, false);
    }

    /**
     * Load the text to the {@link #txtDateToConvert} and {@link #txtConvertedDate}
     */
    private void showDates() {

        // Adds 1 to month because Date takes a 1-based month, e.g. spinner position 0 becomes
        // month 1.
        Date date = new Date(year, month + 1, day, 0);
        txtDateToConvert.setText(DateConverterUtils.getEnglishDateInString(date, false));

        // The converted BS date is printed with the flag set to true, while the source date uses
        // false.
        Date convertedDate = ConvertDate.convertEnglishDateToNepaliDate(date);
        txtConvertedDate.setText(DateConverterUtils.getNepaliDateInString(convertedDate, true));
    }


}
