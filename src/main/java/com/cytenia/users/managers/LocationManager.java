/*
 * Finds the device's city from its last known location, asking for fine location permission when
 * needed, and otherwise lets the user pick a city by hand from a province and city dialog.
 * getLastLocation either runs the lookup at once or starts a permission request. The answer to
 * that request comes back through onRequestPermissionsResult, which retries the lookup with the
 * callback saved in mCallback or offers the settings screen. Results go into DataManager: the
 * geocoded locality as the located city, or the hand-picked Location as the selected city. The
 * dialog reads provinces, cities and locations from DataManager's configuration, so that
 * configuration must be set first.
 */
package com.cytenia.users.managers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cytenia.users.R;
import com.cytenia.users.ui.Utils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import timber.log.Timber;

/**
 * Singleton bound to the latest activity passed to getInstance, so dialogs, permission requests
 * and the geocoder use a live activity while the location and listeners are kept.
 */
public class LocationManager {

    public interface LocationListener {
        void locationDetected(boolean detected);
    }

    public interface LocationSuccessListener {
        void callback();
    }

    public interface LocationSelectedListener {
        void cityCallback(com.cytenia.users.models.Location location);
    }

    public interface LocationStartListener {
        void callback();
    }

    private FusedLocationProviderClient mFusedLocationClient;
    private AppCompatActivity mActivity;
    private static LocationManager mInstance;
    private Location mLocation = null;
    /**
     * Tags the permission request so onRequestPermissionsResult ignores answers to other requests.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Kept across the permission round trip so that a grant can rerun getLastLocation with the
     * same listener.
     */
    private LocationListener mCallback = null;
    private ArrayAdapter<String> adapterProvinces = null;
    private ArrayAdapter<String> adapterCities = null;
    /**
     * A field of the singleton, so the last city chosen in one dialog is still set when the next
     * dialog opens, until the city spinner selects again.
     */
    private String mSelectedCity = null;
    private String mSelectedProvince = null;
    private LocationSuccessListener successListener = null;

    private LocationManager(AppCompatActivity activity) {
        mActivity = activity;
        // The client is built only from the first activity; later getInstance calls change
        // mActivity but reuse this client.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
    }

    public static synchronized LocationManager getInstance(AppCompatActivity activity) {
        if (null == mInstance) {
            mInstance = new LocationManager(activity);
        } else {
            // Rebinding lets later dialogs and permission calls use the newest activity instead of
            // one that may be finished.
            mInstance.mActivity = activity;
        }

        return mInstance;
    }

    public String getLatitude() {
        if (mLocation != null) {
            // The coordinate becomes its decimal text, for example 41.38 becomes "41.38"; before
            // any lookup, or after one that found no location, null is returned.
            return String.valueOf(mLocation.getLatitude());
        }
        return null;
    }

    public String getLongitude() {
        if (mLocation != null) {
            return String.valueOf(mLocation.getLongitude());
        }
        return null;
    }

    public void setSuccessListener(LocationSuccessListener successListener) {
        this.successListener = successListener;
    }

    public boolean isPermissionGranted() {
        int permissionState = ActivityCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Gets the most recent location currently available, which may be null, and resolves
     * its city through the geocoder. Requests the location permission when it is missing.
     */
    @SuppressLint("MissingPermission")
    public void getLastLocation(final LocationListener callback ) {

        mCallback = callback;

        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions();

        } else {
            // The listener is tied to mActivity, so it is dropped when that activity stops. A
            // failed task invokes no callback. Each request answers its own callback.
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(mActivity, location -> {

                            mLocation = location;
                            if (location != null) {
                                // Addresses are requested in a Spanish locale, and only one result
                                // is asked for, so any size other than 1 counts as no address
                                // found.
                                Geocoder geocoder = new Geocoder(mActivity, new Locale("es", "Spain"));
                                try {
                                    List<Address> listAddresses = geocoder.getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), 1);
                                    if (listAddresses.size() == 1) {
                                        Address address = listAddresses.get(0);
                                        DataManager.getInstance().setLocatedCity(address.getLocality());

                                        // The located city is stored before the callback runs, so
                                        // the listener can already read it from DataManager.
                                        callback.locationDetected(true);

                                    } else {
                                        callback.locationDetected(false);
                                    }
                                } catch (IOException e) {
                                    Timber.e(e);
                                    callback.locationDetected(false);
                                }

                            } else {
                                callback.locationDetected(false);
                            }
                    });
        }
    }

    private void requestPermissions() {

        // True after an earlier denial that did not block further prompts; in that case the
        // explanatory dialog appears before the second request.
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                        Manifest.permission.ACCESS_FINE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Timber.d("Displaying permission rationale to provide additional context.");
            showAlertDialog(mActivity, (dialog, which) -> {
                startLocationPermissionRequest();
            });

        } else {
            Timber.d("Requesting permission");
            startLocationPermissionRequest();
        }
    }

    /**
     * The answer arrives asynchronously in onRequestPermissionsResult with this code;
     * getLastLocation's callback is not called until then.
     */
    private void startLocationPermissionRequest() {
        ActivityCompat.requestPermissions(mActivity,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    private void showAlertDialog(Activity origin, DialogInterface.OnClickListener callback) {
        // No dialog is built when either activity is finishing; in that case nothing is shown and
        // no callback runs.
        if (mActivity != null && !mActivity.isFinishing() && origin != null && !origin.isFinishing()) {
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.attention)
                    .setMessage(R.string.permission_rationale)
                    .setPositiveButton(R.string.activate, callback)
                    .setNegativeButton(R.string.not_now, (dialog, which) -> {
                        // Declining in either dialog falls back to the manual city picker without
                        // the location-now button, since startListener is null. The chosen city
                        // goes to DataManager before successListener is told.
                        dialog.dismiss();

                        showCitiesAlert(origin, false, city -> {
                            DataManager.getInstance().setSelectedCity(city);

                            if (successListener != null) {
                                successListener.callback();
                            }
                        }, null);
                    })
                    .show();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // For accessing location permission
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {

            // An empty result means the prompt was interrupted; nothing is retried and the saved
            // callback gets no answer.
            if (grantResults.length <= 0) {
                Timber.d("User interaction was cancelled.");

            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only one permission was requested, so the first result decides; on a grant the
                // lookup runs again with the listener saved earlier.
                getLastLocation(mCallback);

            } else {
                // On a denial the same dialog appears, but its positive button opens the app's
                // permission settings instead of asking again.
                showAlertDialog(mActivity, (dialogInterface, i) -> Utils.goToPermissions(mActivity));
            }
        }
    }

    public void showCitiesAlert(Activity activity, boolean cancelable, LocationSelectedListener listener, LocationStartListener startListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.title_location);

        // The location-now button is offered only when a start listener is given and the
        // permission is already held.
        if (startListener != null && isPermissionGranted()) {
            dialog.setNeutralButton(R.string.location_now, (d, which) -> startListener.callback());
        }

        dialog.setPositiveButton(R.string.ok, (d, which) -> {
            // Find city
            com.cytenia.users.models.Location selected = null;
            // Matches the remembered city name case-insensitively against the configured
            // locations. If none matches, for instance when no city was ever selected, null is
            // passed to the listener. getConfiguration must not be null here.
            for (com.cytenia.users.models.Location city : DataManager.getInstance().getConfiguration().getLocations()) {
                if (city.getCity().equalsIgnoreCase(mSelectedCity)) {
                    selected = city;
                    break;
                }
            }

            listener.cityCallback(selected);
        });

        dialog.setCancelable(cancelable);
        dialog.setView(R.layout.alert_location);
        AlertDialog locationDialog = dialog.create();
        // The layout is attached when the dialog is shown, so its spinners are looked up only
        // after show.
        locationDialog.show();

        final Spinner spinnerCity = locationDialog.findViewById(R.id.spinnerCity);
        ArrayAdapter<CharSequence> adapterCitiesSpinner = ArrayAdapter.createFromResource(mActivity,
                R.array.cities,
                android.R.layout.simple_spinner_item);
        adapterCitiesSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if (spinnerCity != null) {
            spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Reads from adapterCities as it stands at selection time, which is the
                    // adapter the province listener last installed.
                    mSelectedCity = adapterCities.getItem(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // adapterCities may still be null here, or hold another dialog's cities; selecting a
            // province replaces it.
            spinnerCity.setAdapter(adapterCities);
        }

        final Spinner spinnerProvince = locationDialog.findViewById(R.id.spinnerProvince);
        TreeMap<String, List<String>> provinceMap = DataManager.getInstance().getConfiguration().getProvinces();
        Set<String> keys = provinceMap.keySet();
        // TreeMap keys come in ascending string order, so the provinces appear sorted; keys "B"
        // and "A" give the list A, B.
        List<String> provinces = new ArrayList<>(keys.size());
        provinces.addAll(keys);

        adapterProvinces = new ArrayAdapter<>(mActivity,
                android.R.layout.simple_list_item_1, provinces);
        adapterProvinces.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if (spinnerProvince != null) {
            spinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Province and city are tracked only when the city spinner exists, and a
                    // province with no entry in the map leaves the city list unchanged.
                    if (spinnerCity != null) {
                        mSelectedProvince = adapterProvinces.getItem(position);
                        List<String> cities = provinceMap.get(mSelectedProvince);
                        if (cities != null) {

                            // Set city adapter
                            adapterCities = new ArrayAdapter<>(mActivity,
                                    android.R.layout.simple_list_item_1, cities);
                            spinnerCity.setAdapter(adapterCities);
                        }
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Setting the adapter selects the first province, and its listener then fills the city
            // spinner.
            spinnerProvince.setAdapter(adapterProvinces);
        }
    }
}
