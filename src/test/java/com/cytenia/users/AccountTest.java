/*
 * Drives the account screens through Robolectric, calling the app's real service classes and
 * asserting on views, activity results and what DataManager stores. Each test builds activities,
 * types into and clicks their views, and uses waitFor on a condition before asserting on anything
 * that arrives from a network call. A screen opened for a result is built from the intent its
 * caller started, and its result is handed back with receiveResult, followed by idling the main
 * looper. The logIn helper signs the test account in through the services directly, without the
 * login screen.
 */
package com.cytenia.users;

import static com.cytenia.users.AppTestSupport.texts;
import static com.cytenia.users.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cytenia.users.managers.DataManager;
import com.cytenia.users.models.User;
import com.cytenia.users.network.service.TicketService;
import com.cytenia.users.network.service.UserService;
import com.cytenia.users.ui.activities.LoginActivity;
import com.cytenia.users.ui.activities.MainActivity;
import com.cytenia.users.ui.activities.PasswordActivity;
import com.cytenia.users.ui.activities.ProfileActivity;
import com.cytenia.users.ui.activities.RegisterActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Jobs 13 to 17 and 19: login, register, password recovery, tickets, profile and social
 * registration.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Every test relies on AppTestSupport.setUp for its starting state, because DataManager is
     * reached through a shared getInstance().
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null when no error is set, so an assertion can tell a missing error from a wrong
     * one.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    private static TextView message(Activity activity) {
        return activity.findViewById(R.id.txtMessage);
    }

    /**
     * The cast only works while the message background is a plain ColorDrawable, as the colour
     * checks in the password test need.
     */
    private int background(Activity activity) {
        return ((ColorDrawable) message(activity).getBackground()).getColor();
    }

    /**
     * Logs Anna in through the service and stores her tickets, as the login screen does.
     */
    private void logIn() throws Exception {
        // Stores the user in the login success callback, then asks for tickets with id "1" and
        // stores their result. Both error callbacks do nothing.
        UserService.login(context, "anna@example.com", "password12345", user -> {
            DataManager.getInstance().setUser(context, user);
            TicketService.retrieveTickets(context, "1",
                    tickets -> DataManager.getInstance().storeTickets(context, tickets.result), e -> { });
        }, e -> { });
        // Both requests answer later, so this waits for a non-empty stored ticket list. The user
        // is stored before tickets are requested, so once the wait ends both steps have run.
        waitFor(() -> DataManager.getInstance().getTickets() != null
                && !DataManager.getInstance().getTickets().tickets.isEmpty());
    }

    @Test
    public void loginFromTicketsTabStoresUserAndTicketsAndOpensTickets() throws Exception {
        // Picking the tickets tab here starts LoginActivity for a result. The started intent is
        // kept so the login screen can be built from it and its result returned to the same
        // request.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tickets);
        Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // With both fields empty, the click sets an error on each input layout at once, so no wait
        // is needed before checking them.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.error_email), error(login, R.id.tilEmail));
        assertEquals(login.getString(R.string.error_password), error(login, R.id.tilPassword));

        type(login, R.id.txtEmail, "anna@example.com");
        type(login, R.id.txtPassword, "wrong-password");
        login.findViewById(R.id.btnLogin).performClick();
        // The refusal arrives after the click returns, so the test waits for the message view to
        // become visible.
        waitFor(() -> message(login).getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.error_login), message(login).getText().toString());

        type(login, R.id.txtPassword, "password12345");
        login.findViewById(R.id.btnLogin).performClick();
        // The right password finishes login with RESULT_OK after storing the user and the three
        // tickets that the account owns.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Anna Puig", DataManager.getInstance().getUser().name);
        assertEquals(3, DataManager.getInstance().getTickets().tickets.size());

        // Returning the result and idling the main looper lets the tickets tab show the stored
        // tickets, so an expected event title appears among the list texts.
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(main.findViewById(R.id.recyclerView)).contains("Concert d'Any Nou"));
    }

    @Test
    public void registerChecksFieldsMapsServerErrorsAndClosesLogin() throws Exception {
        // Register checks its fields before any request. With a five-letter password and an empty
        // email and name, each of those three input layouts gets its error at once.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.txtPassword, "short");
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals(register.getString(R.string.error_email), error(register, R.id.tilEmail));
        assertEquals(register.getString(R.string.error_short_password), error(register, R.id.tilPassword));
        assertEquals(register.getString(R.string.empty_field), error(register, R.id.tilName));

        type(register, R.id.txtEmail, "anna@example.com");
        type(register, R.id.txtPassword, "a-long-password");
        type(register, R.id.txtName, "Anna");
        type(register, R.id.txtPhone, "600000000");
        // With valid fields but an email that already has an account, the answer shows the
        // email-exists text in the message view.
        register.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> message(register).getVisibility() == View.VISIBLE);
        assertEquals(register.getString(R.string.error_email_exists), message(register).getText().toString());

        type(register, R.id.txtEmail, "not-an-email");
        register.findViewById(R.id.btnRegister).performClick();
        // Waits for the email error instead of checking at once, so the test holds whether the
        // error is set during the click or after a request.
        waitFor(() -> error(register, R.id.tilEmail) != null);
        assertEquals(register.getString(R.string.error_email), error(register, R.id.tilEmail));

        type(register, R.id.txtEmail, "marta@example.com");
        register.findViewById(R.id.btnRegister).performClick();
        // A new email succeeds: the screen finishes with RESULT_OK, and the user is stored with an
        // empty ticket list, not a null one.
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("marta@example.com", DataManager.getInstance().getUser().email);
        assertEquals(0, DataManager.getInstance().getTickets().tickets.size());

        // The login screen opens registration for a result and finishes itself when that result is
        // RESULT_OK.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnRegister).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void recoverPasswordShowsGreenOrRedMessage() throws Exception {
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        activity.findViewById(R.id.btnPassword).performClick();
        assertEquals(activity.getString(R.string.error_recover_password), error(activity, R.id.tilEmail));

        type(activity, R.id.txtEmail, "anna@example.com");
        activity.findViewById(R.id.btnPassword).performClick();
        waitFor(() -> message(activity).getVisibility() == View.VISIBLE);
        assertEquals(activity.getColor(R.color.colorSuccess), background(activity));

        type(activity, R.id.txtEmail, "nobody@example.com");
        activity.findViewById(R.id.btnPassword).performClick();
        // The message is already visible from the first answer, so this waits for the background
        // to change to the error colour instead of waiting for visibility.
        waitFor(() -> background(activity) == activity.getColor(R.color.colorError));
        assertTrue(message(activity).getText().length() > 0);
    }

    @Test
    public void ticketsShowCardsWithQrAndUsedRibbonAndRefresh() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A stored user with id 1 and an empty ticket list makes the tickets tab show its txtCTA
        // view.
        DataManager.getInstance().setUser(context, new Gson().fromJson("{\"id\":1}", User.class));
        DataManager.getInstance().storeTickets(context, new Gson().fromJson("{\"tickets\":[]}",
                com.cytenia.users.models.Tickets.class));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tickets);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtCTA).getVisibility());

        // After logIn stores three tickets, selecting events and then tickets again shows the
        // tickets tab anew, filled from the new data.
        logIn();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_events);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tickets);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        List<String> shown = texts(list);
        // These texts check card formatting: date and time with an h suffix, zone, row and seat on
        // one line, a comma-decimal price with its VAT note and category, and a free seating line.
        assertTrue(shown.contains("16-01-2027 20:30h"));
        assertTrue(shown.contains("Zone: Platea - Row: 7 - Seat: 12"));
        assertTrue(shown.contains("45,00 (VAT incl.) - General"));
        assertTrue(shown.contains("Free seating"));
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            ImageView qr = card.findViewById(R.id.imgQR);
            // Each card carries a QR bitmap 150 pixels wide. The ribbon is visible only on the
            // used ticket's card and is INVISIBLE, not GONE, on the rest.
            assertEquals(150, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
            boolean used = "Festival de Tardor".contentEquals(((TextView) card.findViewById(R.id.txtTitle)).getText());
            assertEquals(used ? View.VISIBLE : View.INVISIBLE, card.findViewById(R.id.imgRibbon).getVisibility());
        }

        // Clearing the stored tickets and swiping makes the screen fetch them again. The wait ends
        // once a fresh list of three tickets is stored.
        DataManager.getInstance().storeTickets(context, null);
        AppTestSupport.swipe(main);
        waitFor(() -> DataManager.getInstance().getTickets() != null);
        assertEquals(3, DataManager.getInstance().getTickets().tickets.size());
        assertTrue(texts(list).contains("Nit de Monòlegs"));

        // Turning the device keeps the tickets tab, its list and its toolbar.
        MainActivity turned = controller.recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_tickets, ((BottomNavigationView) turned.findViewById(R.id.navigation)).getSelectedItemId());
        assertTrue(texts(turned.findViewById(R.id.recyclerView)).contains("Free seating"));
        assertEquals(turned.getString(R.string.title_tickets), ((Toolbar) turned.findViewById(R.id.myToolbar)).getTitle().toString());
    }

    @Test
    public void profileSavesNameAndPhoneAndLogoutClearsUser() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_tickets);
        ((Toolbar) main.findViewById(R.id.myToolbar)).getMenu().performIdentifierAction(R.id.action_profile, 0);
        // The toolbar's profile action starts ProfileActivity for a result. The intent is kept so
        // the logout result can be handed back to main later.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        assertEquals("Anna Puig", ((EditText) profile.findViewById(R.id.editUser)).getText().toString());
        assertEquals("anna@example.com", ((EditText) profile.findViewById(R.id.editEmail)).getText().toString());
        type(profile, R.id.editUser, "Anna P.");
        type(profile, R.id.editPhone, "699000111");
        // Saving sends the new name and phone. Once the success message shows, the stored user
        // already carries both values.
        profile.findViewById(R.id.btnSave).performClick();
        waitFor(() -> message(profile).getVisibility() == View.VISIBLE);
        assertEquals(profile.getString(R.string.update_user_success), message(profile).getText().toString());
        assertEquals("Anna P.", DataManager.getInstance().getUser().name);
        assertEquals("699000111", DataManager.getInstance().getUser().phone);

        profile.findViewById(R.id.btnLogout).performClick();
        // Logout asks for confirmation in a dialog. Its positive button finishes the profile with
        // RESULT_OK and clears both the stored user and the tickets.
        AppTestSupport.click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(profile.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertNull(DataManager.getInstance().getUser());
        assertNull(DataManager.getInstance().getTickets());
        // Given that result, main returns to the events tab and shows a visible txtCTA view.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_events, navigation.getSelectedItemId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtCTA).getVisibility());
    }

    @Test
    public void socialRegistrationReachesTheRightCallback() throws Exception {
        // All three callbacks store into the same reference, so the type of the answer tells which
        // one ran: a User on success, a list of errors, or a message string.
        AtomicReference<Object> answer = new AtomicReference<>();
        UserService.registerSocial(context, "google", "g-77", "pau@example.com", "Pau",
                answer::set, answer::set, answer::set);
        waitFor(() -> answer.get() != null);
        assertEquals("pau@example.com", ((User) answer.getAcquire()).email);

        answer.set(null);
        // An empty name comes back as a list of errors, and the test checks the code of the first
        // one.
        UserService.registerSocial(context, "google", "g-78", "pau2@example.com", "",
                answer::set, answer::set, answer::set);
        waitFor(() -> answer.get() != null);
        assertEquals(6, (int) ((List<com.cytenia.users.models.Error>) answer.get()).get(0).code);

        answer.set(null);
        // A Facebook sign-up with the email already registered through Google in the first call
        // yields the login error string.
        UserService.registerSocial(context, "facebook", "f-1", "pau@example.com", "Pau",
                answer::set, answer::set, answer::set);
        waitFor(() -> answer.get() != null);
        assertEquals(context.getString(R.string.error_login), answer.get());
    }
}
