/*
 * Hosts the main screen, where a bottom bar swaps an events list and a tickets list into one
 * container and rebuilds the toolbar menu and title to match. The tickets tab needs a stored user
 * with an id. Without one it opens login for a result, and onActivityResult then selects the
 * tickets tab after a successful login, or the events tab after a successful logout from the
 * profile screen. While the activity is started it listens for a broadcast that carries an event
 * as JSON and opens that event's detail screen.
 */
package com.cytenia.users.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cytenia.users.R;
import com.cytenia.users.databinding.ActivityMainBinding;
import com.cytenia.users.managers.DataManager;
import com.cytenia.users.managers.LocationManager;
import com.cytenia.users.models.Event;
import com.cytenia.users.ui.Utils;
import com.cytenia.users.ui.fragments.EventsFragment;
import com.cytenia.users.ui.fragments.TicketsFragment;
import com.google.gson.Gson;

public class MainActivity extends AppCompatActivity {

    /**
     * The login and profile screens are started with these request codes, and onActivityResult
     * tells the two returns apart by them, so the values must stay distinct.
     */
    public static final int REQUEST_CODE_LOGIN = 111;
    public static final int REQUEST_CODE_LOGOUT = 112;

    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bindings
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        // Initialise singletons
        LocationManager.getInstance(this);

        // Load initial UI
        loadToolbarMenu(R.menu.menu_events, R.string.app_name);
        // Returning true lets the bar show the item as selected; returning false keeps the
        // previously selected tab highlighted.
        binding.navigation.setOnNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.navigation_events) {
                loadFragment(this, EventsFragment.newInstance());
                loadToolbarMenu(R.menu.menu_events, R.string.app_name);
                return true;
            }
            else if (itemId == R.id.navigation_tickets) {
                // Only if user is logged in
                if (DataManager.getInstance().getUser() == null || DataManager.getInstance().getUser().id == null) {
                    LoginActivity.start(this, REQUEST_CODE_LOGIN);
                    // The tab stays unchanged for now; a successful login comes back through
                    // onActivityResult with REQUEST_CODE_LOGIN.
                    return false;
                }

                loadFragment(this, TicketsFragment.newInstance());
                loadToolbarMenu(R.menu.menu_tickets, R.string.title_tickets);
                return true;
            }
            return false;
        });
        // The first fragment is loaded by hand because setting the listener does not fire it for
        // the initial selection. A recreated activity keeps the restored fragment and its toolbar.
        if (savedInstanceState == null)
            loadFragment(this, EventsFragment.newInstance());
        else if (getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof TicketsFragment)
            loadToolbarMenu(R.menu.menu_tickets, R.string.title_tickets);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered in onStart and removed in onStop so the two calls stay paired;
        // RECEIVER_NOT_EXPORTED lets only broadcasts from within this app reach it.
        registerReceiver(broadcastReceiver, new IntentFilter("com.cytenia.users.EventClicked"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Expects an "event" extra holding an Event serialised as a JSON string, which Gson turns back
     * into an object; intents without that extra are ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("event")) {
                Event event = new Gson().fromJson(extras.getString("event"), Event.class);

                // Open event detail
                EventDetailActivity.start(MainActivity.this, event);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, for example the user backing out of login, leaves the current tab as
        // it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOGIN) {
                // Open tickets
                binding.navigation.getMenu().performIdentifierAction(R.id.navigation_tickets, 0);
                binding.navigation.getMenu().findItem(R.id.navigation_tickets).setChecked(true);
            }
            else if (requestCode == REQUEST_CODE_LOGOUT) {
                // Back to events
                binding.navigation.getMenu().performIdentifierAction(R.id.navigation_events, 0);
                binding.navigation.getMenu().findItem(R.id.navigation_events).setChecked(true);
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    // HELPERS
    private void loadFragment(FragmentActivity activity, Fragment fragment) {
        // Replaces whatever fragment is in nav_host_fragment; commit schedules the transaction to
        // run later on the main thread rather than at once.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.nav_host_fragment, fragment)
                .commit();
    }

    /**
     * The old menu is cleared before inflating because inflateMenu adds items, so switching tabs
     * would otherwise pile up items from both menus. The click listener is also replaced on each
     * call.
     */
    private void loadToolbarMenu(int menuId, int titleId) {
        Toolbar myToolbar = binding.myToolbar.myToolbar;
        if (myToolbar != null) {
            if (myToolbar.getMenu() != null) {
                myToolbar.getMenu().clear();
            }
            myToolbar.inflateMenu(menuId);
            myToolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
            myToolbar.setTitle(titleId);
            myToolbar.setOnMenuItemClickListener(menuItem -> {

                int itemId = menuItem.getItemId();
                if (itemId == R.id.action_info) {
                    String url = "https://www.tickets-site.example/ca/contactar/";
                    // The contact page opens in an external browser, in the Catalan variant when
                    // Utils.isCatalan() is true and in the Spanish variant otherwise.
                    if (!Utils.isCatalan()) {
                        url = "https://www.tickets-site.example/es/contactar/";
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                    return true;
                }
                else if (itemId == R.id.action_profile) {
                    // Started for a result with REQUEST_CODE_LOGOUT, so a confirmed logout returns
                    // here and the screen switches back to events.
                    ProfileActivity.start(this, REQUEST_CODE_LOGOUT);
                    return true;
                }
                else if (itemId == R.id.action_event) {
                    FilterActivity.start(this);
                    return true;
                }
                return false;
            });
        }
    }
}
