/*
 * Runs the startup screen. It loads the configuration from EventService, restores stored data and,
 * for a stored user with an id, refreshes the tickets and the push information. Events are fetched
 * only after the configuration has arrived and a location is read, and then MainActivity opens and
 * this screen closes. retrieveLocation is called both from onStart and from the configuration
 * callback, and it does nothing until locationIsOk is set, so the fetch waits for whichever of the
 * two happens last. Permission results are passed on to LocationManager.
 */
package com.cytenia.users.ui.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.cytenia.users.R;
import com.cytenia.users.databinding.ActivityInitialBinding;
import com.cytenia.users.managers.DataManager;
import com.cytenia.users.managers.LocationManager;
import com.cytenia.users.models.Location;
import com.cytenia.users.models.Result;
import com.cytenia.users.network.service.EventService;
import com.cytenia.users.network.service.TicketService;
import com.cytenia.users.network.service.UserService;
import com.cytenia.users.ui.Utils;
import com.onesignal.OneSignal;

/**
 * Solicitar permiso de localización. Llamar al servicio para obtener los eventos.
 */

public class InitialActivity extends AppCompatActivity {

    /**
     * Stays false until a configuration has been received; it gates retrieveLocation.
     */
    private Boolean locationIsOk = false;

    private LocationManager mLocationManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityInitialBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_initial);
        mLocationManager = LocationManager.getInstance(this);
        // Whenever LocationManager reports success it calls retrieveEvents directly, without
        // checking locationIsOk.
        mLocationManager.setSuccessListener(this::retrieveEvents);

        //
        // Try to retrieve the config
        //
        retrieveConfiguration();
        binding.txtVersion.setText("1.1.18");

        //
        // Retrieve stored data
        //
        DataManager.getInstance().retrieveData(this);

        //
        // Get if available the user and update
        //
        if (DataManager.getInstance().getUser() != null && DataManager.getInstance().getUser().id != null) {
            // Runs after retrieveData, so the user restored from storage is the one checked here.
            retrieveTickets();
            updateUserInfo();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        retrieveLocation();
    }

    private void showConfigurationErrorAlert(String errorMessage) {
        String message = getString(R.string.error_config) + "\n" + "Error: " + errorMessage;
        new AlertDialog.Builder(this)
                .setTitle(R.string.sorry)
                .setMessage(message)
                .setPositiveButton(R.string.try_again, (dialog, which) -> retrieveConfiguration())
                .setNegativeButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void retrieveLocation() {
        // Reads the last location, then fetches events; before the configuration is loaded this is
        // a no-op.
        if (locationIsOk)
            mLocationManager.getLastLocation(location -> retrieveEvents());
    }

    private void retrieveEvents() {
        // The first load sends no date or categories; a city chosen by hand overrides the device
        // coordinates and is sent as the query.
        Location city = DataManager.getInstance().getSelectedCity();
        String latitude = city != null ? city.getLatitude() : mLocationManager.getLatitude();
        String longitude = city != null ? city.getLongitude() : mLocationManager.getLongitude();
        EventService.retrieveFilteredEvents(this, null, latitude, longitude, null, null, city != null ? city.getCity() : null, events -> {
            if (events != null) {
                DataManager.getInstance().setSortedEvents(events.sortEvents());
                // This screen is finished after MainActivity starts, so back does not return to
                // it.
                MainActivity.start(InitialActivity.this);
                finish();
            } else {
                Utils.showEventErrorAlert(this, Result.getGenericMessage(this), false, (dialog, which) -> {
                    retrieveEvents();
                });
            }
        }, errorMessage -> {
            Utils.showEventErrorAlert(this, errorMessage, false, (dialog, which) -> {
                retrieveEvents();
            });
        });
    }

    private void retrieveConfiguration() {
        EventService.retrieveConfiguration(this, configuration -> {
            if (configuration != null) {
                // The flag is set before retrieveLocation so that this call goes through.
                locationIsOk = true;
                DataManager.getInstance().setConfiguration(configuration);
                retrieveLocation();
            } else {
                showConfigurationErrorAlert(Result.getGenericMessage(this));
            }
        }, this::showConfigurationErrorAlert);
    }

    private void retrieveTickets() {
        // On a request error the locally stored tickets are loaded instead.
        TicketService.retrieveTickets(this, String.valueOf(DataManager.getInstance().getUser().id), tickets -> {
            // The tickets are saved whenever the response holds a list, even an empty one;
            // otherwise the locally stored tickets are loaded.
            if (tickets != null && tickets.result != null && tickets.result.tickets != null)
                DataManager.getInstance().storeTickets(this, tickets.result);
            else
                DataManager.getInstance().retrieveTickets(this);

        }, errorMessage -> {
            DataManager.getInstance().retrieveTickets(this);
        });
    }

    private void updateUserInfo() {
        // Sends the OneSignal push subscription id and the consent flag as the string "true" or
        // "false".
        UserService.updateInfo(this, OneSignal.getUser().getPushSubscription().getId(), String.valueOf(OneSignal.getConsentGiven()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so LocationManager can continue its own flow.
        if (mLocationManager != null)
            mLocationManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
