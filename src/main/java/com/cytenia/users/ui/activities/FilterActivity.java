/*
 * Runs the event filter screen, where the user picks a date, categories and a city, then asks for
 * matching events. onCreate fills the screen from the DataManager singleton, and fetches
 * categories from EventService when the cache has none. The category choice is kept as a list of
 * indexes into two parallel arrays, and parseSelectedCategories turns it into a pipe-joined id
 * string and a display label. The date picker stores Unix seconds. The filter action saves every
 * choice back to DataManager before the request, and a successful response stores the sorted
 * events and closes the screen.
 */
package com.cytenia.users.ui.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.cytenia.users.R;
import com.cytenia.users.databinding.ActivityFilterBinding;
import com.cytenia.users.managers.DataManager;
import com.cytenia.users.managers.LocationManager;
import com.cytenia.users.models.Category;
import com.cytenia.users.models.Location;
import com.cytenia.users.models.Result;
import com.cytenia.users.network.service.EventService;
import com.cytenia.users.ui.Utils;
import com.cytenia.users.ui.contracts.FilterActivityContract;
import com.cytenia.users.ui.presenters.FilterActivityPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import timber.log.Timber;

/**
 * Clicks arrive through the FilterActivityContract.View methods, via the presenter bound in
 * onCreate, and this class also receives the date picker result.
 */
public class FilterActivity extends AppCompatActivity implements FilterActivityContract.View, DatePickerDialog.OnDateSetListener {

    private ActivityFilterBinding binding;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Unix seconds as a decimal string, or null when no date was stored or picked; it is passed as
     * is to the event service.
     */
    private String mSelectedDate;
    /**
     * Category ids joined by "|"; the empty string means no category restriction and is used when
     * none or all are selected.
     */
    private String mSelectedCategoryIds = "";
    /**
     * City chosen by hand; null means the device coordinates from LocationManager are used for the
     * request.
     */
    private Location mSelectedCity;
    /**
     * Parallel to mCategoryNamesArray: the same index gives a category and its display name.
     */
    private Category[] mCategoryArray;
    private String[] mCategoryNamesArray;
    /**
     * Indexes into mCategoryNamesArray and mCategoryArray, as accepted in the dialog; DataManager
     * stores it when the filter is applied.
     */
    private ArrayList<Integer> mTemporalSelectedItems = new ArrayList<>();
    /**
     * Used for the calendar and the dd/MM/yyyy labels, and as the fallback default locale below.
     */
    private final Locale locale = new Locale("es", "Spain");
    private LocationManager mLocationManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        binding = DataBindingUtil.setContentView(this, R.layout.activity_filter);
        FilterActivityPresenter presenter = new FilterActivityPresenter(this);
        binding.setPresenter(presenter);
        setSupportActionBar(binding.myToolbar.myToolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.title_filter);

        binding.txtVersion.setText("1.1.18");

        Date date = new Date();

        Calendar calendar = new GregorianCalendar(locale);
        calendar.setTime(date);

        Configuration configuration = getResources().getConfiguration();
        Locale primaryLocale = configuration.locale;
        // Replaces the process default locale: the device locale is kept only if its display name
        // contains "ca", otherwise the Spanish locale is used. parseSelectedCategories reads this
        // default to choose between Catalan and Spanish names.
        Locale.setDefault(primaryLocale.getDisplayName().contains("ca") ? primaryLocale : this.locale);

        // The picker opens on today and reports the chosen day to onDateSet on this activity.
        mDatePickerDialog = new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be picked.
        mDatePickerDialog.getDatePicker().setMinDate(date.getTime());
        // The dialog is its own click listener, so its default button handling stays and only the
        // labels change to the app's strings.
        mDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getText(R.string.cancel), mDatePickerDialog);
        mDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getText(R.string.ok), mDatePickerDialog);

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", locale);
        // The label shows today even when nothing was picked, while mSelectedDate stays null
        // unless a date is restored or picked.
        binding.txtData.setText(formatter.format(date));

        //
        // Get the categories
        //
        mCategoryNamesArray = DataManager.getInstance().getCategoryNameArray();
        mCategoryArray = DataManager.getInstance().getCategoryArray();
        // With an empty cache the categories load asynchronously, and both arrays are only filled
        // in the retrieveCategories callback.
        if (mCategoryNamesArray == null){
            retrieveCategories();
        }

        //
        // Location stuff
        //
        mLocationManager = LocationManager.getInstance(this);
        // Shows the activate button only while location permission is missing.
        checkPermission();

        //
        // Set the location
        //
        setLocation();

        //
        // Set the data if exists
        //
        // The stored date and city are kept, so filtering again untouched sends them again.
        mSelectedCity = DataManager.getInstance().getSelectedCity();
        mSelectedDate = DataManager.getInstance().getFilteredDate();
        if (mSelectedDate != null){
            // The stored filter date is Unix seconds (see onDateSet), shown as dd/MM/yyyy.
            binding.txtData.setText(formatter.format(new Date(Long.parseLong(mSelectedDate) * 1000)));
        }

        //
        // Set the previous categories
        //
        mTemporalSelectedItems = DataManager.getInstance().getSelectedItems();
        // Rebuilds the id string and the label from the restored indexes, so the screen matches
        // the last applied filter.
        parseSelectedCategories();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // With permission, the last location is requested again, then the city label and the
        // activate button are refreshed in the callback.
        if (mLocationManager.isPermissionGranted()) {
            mLocationManager.getLastLocation(location -> {
                setLocation();
                checkPermission();
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_filter) {
            retrieveEvents();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickActivate() {
        Utils.goToPermissions(this);
    }

    @Override
    public void onClickCategories() {
        // One checked flag per category name, set from the current indexes so the dialog opens
        // with the accepted selection ticked.
        boolean[] boolArray = new boolean[mCategoryNamesArray.length];

        //
        // Set selected items
        //
        for(Integer i : mTemporalSelectedItems) {
            boolArray[i] = true;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_categories);
        // Boxes are ticked in a copy, which replaces the list only on OK, so Cancel keeps it.
        ArrayList<Integer> ticked = new ArrayList<>(mTemporalSelectedItems);
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            mTemporalSelectedItems = ticked;
            parseSelectedCategories();
        });
        builder.setNegativeButton(R.string.cancel, null);
        // The callback gives the row index, which also indexes mCategoryArray. Removal goes
        // through Integer.valueOf so that the value is removed rather than the element at that
        // position: unticking row 3 removes the entry 3 wherever it sits in the list.
        builder.setMultiChoiceItems(mCategoryNamesArray, boolArray, (dialogInterface, which, isChecked) -> {
            if (isChecked) {
                ticked.add(which);
            } else if (ticked.contains(which)) {
                ticked.remove(Integer.valueOf(which));
            }
        });
        // Clears the selection, which parseSelectedCategories shows as all and sends as an empty
        // id string.
        builder.setNeutralButton(R.string.no_categories, (dialog, which) -> {
            mTemporalSelectedItems = new ArrayList<>();
            parseSelectedCategories();
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds mSelectedCategoryIds and the label in one pass. For example, indexes [0, 2] out of
     * five categories with ids "7" and "9" give "7|9" and "NameA, NameC", after the trailing "|"
     * and ", " are cut off. An empty selection or a full one gives "" and the "all" string.
     */
    private void parseSelectedCategories(){
        String allCategories = "";

        if (mTemporalSelectedItems.size() == 0 || mTemporalSelectedItems.size() == mCategoryNamesArray.length){
            mSelectedCategoryIds = "";
            allCategories = getString(R.string.all);
        }
        else {
            mSelectedCategoryIds = "";
            for (Integer i : mTemporalSelectedItems) {
                Category category = mCategoryArray[i];
                mSelectedCategoryIds = mSelectedCategoryIds.concat(category.getId()).concat("|");

                // Uses the default locale set in onCreate: the Catalan name when the language
                // contains "ca", otherwise the Spanish name.
                String language = Locale.getDefault().getLanguage();
                String name = category.getNomEs();
                if (language.contains("ca"))
                    name = category.getNomCa();

                allCategories = allCategories.concat(name).concat(", ");
            }

            // remove the last |
            if (mSelectedCategoryIds != null)
                mSelectedCategoryIds = mSelectedCategoryIds.substring(0, mSelectedCategoryIds.length() - 1);

            allCategories = allCategories.substring(0, allCategories.length() - 2);
        }

        binding.txtCategories.setText(allCategories);
    }

    @Override
    public void onClickDate() {
        mDatePickerDialog.show();
    }

    @Override
    public void onClickLocation() {
        // The first callback takes the picked city. The second clears the choice, so the request
        // falls back to device coordinates and the label shows the located city.
        mLocationManager.showCitiesAlert(this, true,
                city -> {
                    mSelectedCity = city;
                    binding.txtLocation.setText(mSelectedCity.getCity());
                }, () -> {
                    mSelectedCity = null;
                    binding.txtLocation.setText(DataManager.getInstance().getLocatedCity());
                });
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

        // The DatePicker month is zero-based, hence the +1, so January becomes 1. Unpadded parts
        // such as "-1-5" still parse with yyyy-MM-dd, because SimpleDateFormat reads numbers of
        // any width here.
        String selectedDate = String.format("%s-%s-%s", year, month + 1, dayOfMonth);

        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", new Locale("ca", "es"));
        try {
            Date selectedDateTime = df.parse(selectedDate);
            if (selectedDateTime != null) {
                // Sent as Unix seconds at local midnight of the chosen day; without a pick it keeps
                // the stored date, or null.
                mSelectedDate = String.valueOf(selectedDateTime.getTime() / 1000);
            }
        } catch (ParseException e) {
            Timber.e(e);
        }


        // The label is built from the picked values with zero-padded day and month, matching the
        // dd/MM/yyyy format used in onCreate.
        binding.txtData.setText(String.format(locale, "%02d/%02d/%s", dayOfMonth, month + 1, year));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FilterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows the stored city when there is one, otherwise the city found from the device location.
     */
    private void setLocation() {
        //
        // If there is a previous user selection
        //
        if (DataManager.getInstance().getSelectedCity() != null)
            binding.txtLocation.setText(DataManager.getInstance().getSelectedCity().getCity());
        else
            binding.txtLocation.setText(DataManager.getInstance().getLocatedCity());
    }

    private void checkPermission() {
        if (mLocationManager.isPermissionGranted()) {
            binding.btnActivate.setVisibility(View.INVISIBLE);
        }
        else {
            binding.btnActivate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the current choices to DataManager first, so reopening the screen restores them even
     * if the request fails. A hand-picked city overrides the device coordinates and is also sent
     * by name. A null response or an error shows an alert whose retry calls this method again.
     */
    private void retrieveEvents() {
        DataManager.getInstance().setSelectedCity(mSelectedCity);
        DataManager.getInstance().setFilteredDate(mSelectedDate);
        DataManager.getInstance().setSelectedItems(mTemporalSelectedItems);
        DataManager.getInstance().setSelectedItemsParameter(mSelectedCategoryIds);

        binding.progressBar2.setVisibility(View.VISIBLE);

        String latitude = mLocationManager.getLatitude();
        String longitude = mLocationManager.getLongitude();

        if (mSelectedCity != null) {
            latitude = mSelectedCity.getLatitude();
            longitude = mSelectedCity.getLongitude();
        }

        EventService.retrieveFilteredEvents(this, mSelectedDate, latitude, longitude, mSelectedCategoryIds, mSelectedDate,  mSelectedCity != null ? mSelectedCity.getCity(): null, events -> {
            binding.progressBar2.setVisibility(View.INVISIBLE);
            if (events != null) {
                // The sorted events are left in DataManager for whichever screen is shown after
                // this one closes.
                DataManager.getInstance().setSortedEvents(events.sortEvents());
                finish();
            } else {
                Utils.showEventErrorAlert(this, Result.getGenericMessage(this), true, (dialog, which) -> {
                    retrieveEvents();
                });
            }
        }, errorMessage -> {
            binding.progressBar2.setVisibility(View.INVISIBLE);
            Utils.showEventErrorAlert(this, errorMessage, true, (dialog, which) -> {
                retrieveEvents();
            });
        });
    }

    /**
     * Fetches the categories with a progress bar; on failure an alert offers a retry that calls
     * this method again.
     */
    private void retrieveCategories() {
        binding.progressBar2.setVisibility(View.VISIBLE);
        EventService.retrieveCategories(this, categories -> {
            binding.progressBar2.setVisibility(View.INVISIBLE);
            if (categories != null) {
                // The cache is filled and this screen's arrays are refreshed from it.
                DataManager.getInstance().setCategories(categories.getCategories());
                mCategoryNamesArray = DataManager.getInstance().getCategoryNameArray();
                mCategoryArray = DataManager.getInstance().getCategoryArray();
            } else {
                showConfigurationErrorAlert(Result.getGenericMessage(this));
            }
        }, errorMessage -> {
            binding.progressBar2.setVisibility(View.INVISIBLE);
            showConfigurationErrorAlert(errorMessage);
        });
    }

    /**
     * Shows the error text after a fixed "Error: " prefix; "try again" repeats the category
     * request and OK only closes the alert.
     */
    private void showConfigurationErrorAlert(String errorMessage) {
        String message = getString(R.string.error_categories) + "\n" + "Error: " + errorMessage;
        new AlertDialog.Builder(this)
            .setTitle(R.string.sorry)
            .setMessage(message)
            .setPositiveButton(R.string.try_again, (dialog, which) -> retrieveCategories())
            .setNegativeButton(R.string.ok, (dialog, which) -> dialog.dismiss())
            .show();
    }

}
