/*
 * Lets the user pick a BS year, month and day from spinners labelled in Nepali and shows that date
 * together with its AD equivalent. Today's AD date is converted to BS to choose the starting
 * selection. Changing the year or month rebuilds the day list and keeps the chosen day if it still
 * fits. showDates reads the year, month and day fields when the view is first built and again on
 * each press of the convert button.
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
 * Converts the selected BS date to AD and displays converted date
 */
public class BStoADFragment extends Fragment {
    private View view;
    private Spinner selectYear, selectMonth, selectDay;
    private Button btnConvertDate;
    private TextView txtDateToConvert, txtConvertedDate;
    /**
     * Unlike the AD fragment, year holds the spinner position rather than the year itself, month
     * is the 0-based position and day is 1-based.
     */
    private int year, month, day;
    private ArrayAdapter<String> yearAdapter, monthAdapter, dayAdapter;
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

        // Must run after the inflate, because it looks up its label views in view.
        setNepaliLabels();

        selectYear = view.findViewById(R.id.selectYear);

        // The year spinner shows years as Nepali strings; showDates turns the chosen position into
        // a number through getNepaliYearsInEnglish, so both lists must line up index by index.
        yearAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, DateConverterUtils.getNepaliYearsInNepali());
        yearAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        selectYear.setAdapter(yearAdapter);

        selectMonth = view.findViewById(R.id.selectMonth);
        monthAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, DateConverterUtils.monthsInNepali);
        monthAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        selectMonth.setAdapter(monthAdapter);

        selectDay = view.findViewById(R.id.selectDay);

        btnConvertDate = view.findViewById(R.id.btnConvertDate);

        txtDateToConvert = view.findViewById(R.id.txtDateToConvert);
        txtConvertedDate = view.findViewById(R.id.txtConvertedDate);


        date = DateConverterUtils.getToday();
        // getToday's month is 0-based, so it is raised by 1 into the 1-based form the converter
        // expects.
        date = new Date(date.getYear(), date.getMonth() + 1, date.getDay_of_month(), 0);
        date = ConvertDate.convertEnglishDateToNepaliDate(date);

        // The converted BS year is turned into a spinner position, because that is what year holds
        // in this fragment.
        year = DateConverterUtils.getNepaliYearPosition(date.getYear());
        // The converted date's month is 1-based, so subtracting 1 gives the spinner position, e.g.
        // month 1 becomes position 0.
        month = date.getMonth() - 1;
        day = date.getDay_of_month();

        selectYear.setSelection(year, false);
        selectMonth.setSelection(month, false);

        selectYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Stores the position directly; the year value is looked up only in showDates.
                year = pos;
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

        // Fills the day list for today's BS month before the first conversion, so day is clamped
        // before showDates reads it.
        loadDaysToSelectDay();
        showDates();//defaultDate

        selectDay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Position 0 is day 1.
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

        // The year argument here is the spinner position, not the BS year, and the labels come
        // back as Nepali strings.
        dayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, DateConverterUtils.getDaysInNepaliMonthInNepali(year, month));
        dayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        selectDay.setAdapter(dayAdapter);
        // If the new month has fewer days than the kept day, the selection falls back to day 1,
        // e.g. 32 in a 31-day month gives 1.
        if (dayAdapter.getCount() < day)
            day = 1;
        selectDay.setSelection(day-1, false);
    }

    /**
     * Load the text to the {@link #txtDateToConvert} and {@link #txtConvertedDate}
     */
    private void showDates() {

        // Maps the position back to the numeric BS year and turns month into its 1-based form
        // before building the date.
        Date date = new Date(DateConverterUtils.getNepaliYearsInEnglish().get(year), month + 1, day, 0);
        txtDateToConvert.setText(DateConverterUtils.getNepaliDateInString(date, false));

        // The BS date goes through convertNepaliDateToEnglish and the result is printed in English
        // form.
        Date convertedDate = ConvertDate.convertNepaliDateToEnglish(date);
        txtConvertedDate.setText(DateConverterUtils.getEnglishDateInString(convertedDate, true));
    }

    /**
     * Replaces the year, month and day labels of the shared date_convert_fragment layout with
     * their Nepali string resources.
     */
    private void setNepaliLabels() {
        TextView txtYearLabel = view.findViewById(R.id.txtYearLabel);
        txtYearLabel.setText(getString(R.string.year_in_nepali));

        TextView txtMonthLabel = view.findViewById(R.id.txtMonthLabel);
        txtMonthLabel.setText(getString(R.string.month_in_nepali));

        TextView txtDayLabel = view.findViewById(R.id.txtDayLabel);
        txtDayLabel.setText(getString(R.string.day_in_nepali));
    }
}
