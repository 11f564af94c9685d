/*
 * Shows one event, which arrives as a Gson JSON string in the "event" extra and is kept in mEvent
 * for every later action. onCreate binds the event and a presenter to the layout, renders the
 * event text in a WebView sized by a JavaScript height callback, and picks locale-specific
 * categories and ribbons. The presenter forwards taps to the onClick callbacks, which open dialogs
 * to act on or copy the date, address, phone or email. Calls and calendar entries wait on runtime
 * permissions, and buying goes through LoginActivity when no user is logged in.
 */
package com.cytenia.users.ui.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.cytenia.users.R;
import com.cytenia.users.databinding.ActivityEventDetailBinding;
import com.cytenia.users.managers.DataManager;
import com.cytenia.users.models.Event;
import com.cytenia.users.ui.Utils;
import com.cytenia.users.ui.contracts.EventDetailActivityContract;
import com.cytenia.users.ui.presenters.EventDetailActivityPresenter;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import timber.log.Timber;

public class EventDetailActivity extends AppCompatActivity
        implements EventDetailActivityContract.View {
    /**
     * These request codes tie permission and activity results back to the action that started
     * them. onRequestPermissionsResult and onActivityResult match on exactly these values.
     */
    public static final int REQUEST_CODE_CALL = 9;
    public static final int REQUEST_CODE_CALENDAR = 10;
    public static final int REQUEST_CODE_LOGIN_WEB = 123;
    private ActivityEventDetailBinding binding;
    private Event mEvent = null;
    private ImageView imgCTA = null;
    /**
     * Set once the call-to-action fade has started, so that later scroll events do not restart it.
     */
    private boolean ctaShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_event_detail);

        // The action bar toolbar is installed only when the inflated layout provides one.
        if (binding.myToolbar != null) {
            setSupportActionBar(binding.myToolbar.myToolbar);
        }

        EventDetailActivityPresenter presenter = new EventDetailActivityPresenter(this);
        imgCTA = binding.imgCTA;
        binding.setPresenter(presenter);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String json = extras.getString("event");
            // The extra must have been written under the same key by start(). Without extras
            // mEvent stays null, yet the rest of onCreate expects it to be set.
            mEvent = new Gson().fromJson(json, Event.class);
            binding.setEvent(mEvent);
        }
        // Every scroll change calls showCTA, which animates only the first time.
        binding.scrollView2.getViewTreeObserver().addOnScrollChangedListener(this::showCTA);

        // Prepare the HTML to render correctly
        String html = String.format("<html><head>" +
                "<style type='text/css'>" +
                "body{font-family:OpenSans-Regular;" +
                "src: url(\"file:///android_asset/font/BMitra.ttf\");" +
                "color:#000000;}" +
                "</style></head>" +
                "<body leftmargin='0' topmargin='0'>%s</body></html>", mEvent.getText());
        // The event text has just been wrapped as the body of a small HTML page with black text
        // and zero margins. JavaScript is needed for the height script injected in onPageFinished,
        // which reports back through the object registered under the name "WebViewResize".
        binding.webView2.getSettings().setJavaScriptEnabled(true);
        binding.webView2.addJavascriptInterface(new WebViewResize(), "WebViewResize");
        binding.webView2.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Once the page is loaded, the body's offsetHeight is sent to
                // WebViewResize.processHeight. That method sizes the WebView to its content, so
                // the surrounding scroll view scrolls the whole description.
                binding.webView2.loadUrl(
                        "javascript:window.WebViewResize.processHeight(document.querySelector(" + "'body').offsetHeight);");
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links tapped inside the description open in WebActivity. Returning true keeps
                // this WebView on the event text.
                WebActivity.start(EventDetailActivity.this, url);
                return true;
            }
        });

        // set content to the webView
        binding.webView2.loadDataWithBaseURL("https://www.tickets.example",
                html, "text/html; charset=utf-8", "utf-8", null);
        String language = Locale.getDefault().getLanguage();
        // English categories are the default. A language code containing "ca", and then one
        // containing "es", switches to the Catalan or Spanish list, tested in that order.
        String categories = mEvent.getCategoriesEn();
        if (language.contains("ca")) {
            categories = mEvent.getCategoriesCa();
        } else if (language.contains("es")) {
            categories = mEvent.getCategoriesEs();
        }

        // The "soon" ribbon wins over "sold out" when both flags are set, and both use imgSoldOut.
        // With neither flag, the view keeps whatever visibility the layout gives it.
        if (mEvent.isSoon()) {
            int drawable;
            if (language.contains("ca")) {
                drawable = R.drawable.ic_ribbon_soon_ca;
            } else if (language.contains("es")) {
                drawable = R.drawable.ic_ribbon_soon_es;
            } else {
                drawable = R.drawable.ic_ribbon_soon_en;
            }
            binding.imgSoldOut.setImageResource(drawable);
            binding.imgSoldOut.setVisibility(View.VISIBLE);
        } else if (mEvent.isSoldOut()) {
            int drawable;
            if (language.contains("ca")) {
                drawable = R.drawable.ic_ribbon_soldout_ca;
            } else if (language.contains("es")) {
                drawable = R.drawable.ic_ribbon_soldout_es;
            } else {
                drawable = R.drawable.ic_ribbon_soldout_en;
            }
            binding.imgSoldOut.setImageResource(drawable);
            binding.imgSoldOut.setVisibility(View.VISIBLE);
        }
        binding.txtCategories.setText(categories);
        binding.txtPrice.setText(mEvent.getPrice());
        if (mEvent.isFree()) {
            // INVISIBLE rather than GONE keeps the price's space in the layout for free events.
            binding.txtPrice.setVisibility(View.INVISIBLE);
        } else {
            binding.txtPrice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_event, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // The shared text has the form "title - url". With no event, the tap falls through to
            // the default handling.
            if (mEvent != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        String.format("%s - %s", mEvent.getTitle(), mEvent.getUrl()));
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // grantResults is empty when the permission request was cancelled
        if (requestCode == REQUEST_CODE_CALL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A granted call permission runs phoneCall again, and this time it passes its own
            // permission check.
            phoneCall();
        } else if (requestCode == REQUEST_CODE_CALENDAR && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Likewise, a granted calendar permission repeats the insert.
            addEventToCalendar();
        } else {
            // Any denial, any cancellation with empty results, or any other request code ends here
            // with the same toast.
            Toast.makeText(this, R.string.error_permission, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the LoginActivity started by onClickBuy continues to the
        // purchase page, now using the token of the user who just logged in.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOGIN_WEB) {
                String url = Utils.getWebLoginUrl(mEvent.getUrl(),
                        DataManager.getInstance().getUser().token);
                WebActivity.start(this, url);
            }
        }
    }

    /**
     * Serializes the event with Gson so that onCreate can rebuild it from the "event" extra.
     */
    public static void start(Context context, Event event) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra("event", new Gson().toJson(event));
        context.startActivity(intent);
    }

    private void phoneCall() {
        // ACTION_CALL dials at once and needs CALL_PHONE. Without that permission, the permission
        // is requested instead, and the call resumes from onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + mEvent.getOrganizerPhone()));
            startActivity(callIntent);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{ Manifest.permission.CALL_PHONE }, REQUEST_CODE_CALL);
        }
    }

    private void addEventToCalendar() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // Start and end are "yyyy-MM-dd HH:mm:ss" dates, turned into the milliseconds
            // CalendarContract expects; an event without an end ends when it starts. A date that
            // fails to parse adds nothing.
            SimpleDateFormat dateFormat = new SimpleDateFormat(Utils.DATE_ISO_PATTERN, new Locale("ca", "Spain"));
            long startMillis;
            long endMillis;
            try {
                startMillis = dateFormat.parse(mEvent.getStart()).getTime();
                endMillis = mEvent.getEnd() != null ? dateFormat.parse(mEvent.getEnd()).getTime() : startMillis;
            } catch (ParseException e) {
                Timber.e(e);
                return;
            }
            ContentResolver cr = getContentResolver();
            ContentValues values = new ContentValues();
            values.put(Events.DTSTART, startMillis);
            values.put(Events.DTEND, endMillis);
            // The entry is always all-day, on the calendar with id 1, in the Europe/Madrid time
            // zone regardless of the device's own zone.
            values.put(Events.ALL_DAY, 1);
            values.put(Events.TITLE, mEvent.getTitle());
            values.put(Events.DESCRIPTION, mEvent.getText());
            values.put(Events.CALENDAR_ID, 1);
            values.put(Events.EVENT_TIMEZONE, "Europe/Madrid");
            Uri uri = cr.insert(Events.CONTENT_URI, values);
            // A null URI means the insert did not happen, and then no confirmation is shown.
            if (uri != null) {
                Toast.makeText(EventDetailActivity.this, R.string.success_calendar,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // The permission result comes back through REQUEST_CODE_CALENDAR and, once granted,
            // calls this method again.
            ActivityCompat.requestPermissions(this,
                    new String[]{ Manifest.permission.WRITE_CALENDAR }, REQUEST_CODE_CALENDAR);
        }
    }

    private void showCTA() {
        if (!ctaShown) {
            ctaShown = true;
            // Fades the image in over one second. When that ends, it waits five seconds and then
            // fades out over another second.
            imgCTA.animate().alpha(1f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    imgCTA.animate().alpha(0f).setDuration(1000).setStartDelay(5000);
                }
            });
        }
    }

    // CALLBACKS
    @Override
    public void onClickDate() {
        new AlertDialog.Builder(this).setTitle(R.string.title_action)
                .setItems(R.array.calendar_options, (dialog, which) -> {
                    // Positions follow the order of the calendar_options array: item 0 adds the
                    // event to the calendar and item 1 copies the formatted date. Any other
                    // position does nothing.
                    if (which == 0) {
                        addEventToCalendar();
                    } else if (which == 1) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        // If the clipboard service is unavailable, nothing is copied and no toast
                        // appears.
                        if (clipboard != null) {
                            ClipData clip = ClipData.newPlainText("data", mEvent.getFormattedDate());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(EventDetailActivity.this, R.string.success_copied,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onClickAddress() {
        new AlertDialog.Builder(this).setTitle(R.string.title_action)
                .setItems(R.array.address_options, (dialog, which) -> {
                    if (which == 0) {
                        // Builds a geo URI such as "geo:41.3,2.1?q=<address>" from the event's
                        // coordinates, with the URL-encoded address as the search query. It is
                        // formatted with a fixed locale.
                        String geo = String.format(Locale.ENGLISH, "geo:%s,%s?q=%s",
                                mEvent.getDistance().getLatitude(),
                                mEvent.getDistance().getLongitude(), Uri.encode(mEvent.getAddress()));
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(geo));
                        startActivity(i);
                    } else if (which == 1) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        if (clipboard != null) {
                            ClipData clip = ClipData.newPlainText("address", mEvent.getAddress());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(EventDetailActivity.this, R.string.success_copied,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onClickPhone() {
        new AlertDialog.Builder(this).setTitle(R.string.title_call)
                .setItems(R.array.phone_options, (dialog, which) -> {
                    // Item 0 goes through phoneCall and its permission check, and item 1 copies
                    // the organizer's number.
                    if (which == 0) {
                        phoneCall();
                    } else if (which == 1) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        if (clipboard != null) {
                            ClipData clip = ClipData.newPlainText("phone",
                                    mEvent.getOrganizerPhone());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(EventDetailActivity.this, R.string.success_copied,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onClickEmail() {
        new AlertDialog.Builder(this).setTitle(R.string.title_email)
                .setItems(R.array.email_options, (dialog, which) -> {
                    // Item 0 uses ACTION_SENDTO with a mailto: URI, so only apps that handle email
                    // addresses are offered. Item 1 copies the address.
                    if (which == 0) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + mEvent.getOrganizerEmail()));
                        startActivity(intent);
                    } else if (which == 1) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        if (clipboard != null) {
                            ClipData clip = ClipData.newPlainText("email",
                                    mEvent.getOrganizerEmail());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(EventDetailActivity.this, R.string.success_copied,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onClickBuy() {
        // A user counts as logged in only when both the stored user and its id are non-null. In
        // that case the stored token goes straight into the web login URL.
        if (DataManager.getInstance().getUser() != null && DataManager.getInstance()
                .getUser().id != null) {
            String url = Utils.getWebLoginUrl(mEvent.getUrl(),
                    DataManager.getInstance().getUser().token);
            WebActivity.start(this, url);
        } else {
            // Otherwise LoginActivity is started for a result, and onActivityResult resumes the
            // purchase when it returns RESULT_OK.
            LoginActivity.start(this, REQUEST_CODE_LOGIN_WEB);
        }
    }

    /**
     * Class that gets the content height after load it.
     */
    private class WebViewResize {
        /**
         * Invoked from the page's JavaScript, which runs on a WebView background thread rather
         * than the UI thread.
         */
        @JavascriptInterface
        public void processHeight(String height) {
            // The reported value must be an integer string, or Integer.parseInt throws
            // NumberFormatException. The CSS pixel height is treated as dp, so 300 at a display
            // density of 2.0 becomes 600 px.
            Resources r = getResources();
            // Convert string height to number
            float heightValue = Integer.parseInt(height);

            // Convert dp to pixels
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightValue,
                    r.getDisplayMetrics());

            // Set webView heightValue
            // Layout params may only be changed on the UI thread, hence the switch. The cast
            // assumes webView2 sits directly inside a ConstraintLayout.
            EventDetailActivity.this.runOnUiThread(() -> {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.webView2.getLayoutParams();
                params.height = (int) px;
                binding.webView2.setLayoutParams(params);
            });
        }
    }
}
