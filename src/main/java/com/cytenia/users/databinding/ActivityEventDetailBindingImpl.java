/*
 * Binds an Event and an EventDetailActivityPresenter to the event detail views and routes five
 * clicks back to the presenter. Setters and Event property-change callbacks set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits, calls only
 * the Event getters whose bits are set, and pushes the values into the text views and the image
 * adapter. Click listeners are attached on a full refresh, each with a source id that
 * _internalCallbackOnClick maps to a presenter method. The included toolbar binding is
 * invalidated, rebound and given the lifecycle owner alongside this one.
 */
package com.cytenia.users.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytenia.users.R;

public class ActivityEventDetailBindingImpl extends ActivityEventDetailBinding implements com.cytenia.users.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 26 is the size of the bindings array that mapBindings fills: the root at 0, tagged views
        // at 1–11, the toolbar at 12 and id-only views at 13–25.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(26);
        // Records that the root (index 0) contains the included toolbar layout, whose binding
        // lands at bindings[12].
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {12},
            new int[] {R.layout.toolbar});
        // Views that take part in no expression are found by id and get fixed slots 13–25 in the
        // bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollView2, 13);
        sViewsWithIds.put(R.id.imgCity, 14);
        sViewsWithIds.put(R.id.txtText, 15);
        sViewsWithIds.put(R.id.imageView12, 16);
        sViewsWithIds.put(R.id.imageView11, 17);
        sViewsWithIds.put(R.id.imageView5, 18);
        sViewsWithIds.put(R.id.imageView13, 19);
        sViewsWithIds.put(R.id.webView2, 20);
        sViewsWithIds.put(R.id.imageView16, 21);
        sViewsWithIds.put(R.id.txtCategories, 22);
        sViewsWithIds.put(R.id.imgSoldOut, 23);
        sViewsWithIds.put(R.id.txtPrice, 24);
        sViewsWithIds.put(R.id.imgCTA, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Each listener wraps this binding together with a source id; that id, not the field name,
     * selects the presenter method in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public ActivityEventDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the 26-slot view array that the
        // private constructor casts from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityEventDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots: slot 0 for myToolbar and slot 1 for the Event,
        // matching the cases in onFieldChange. Each argument's index must equal the slot that
        // mapBindings gave that view.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[11]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[23]
            , (com.cytenia.users.databinding.ToolbarBinding) bindings[12]
            , (android.widget.ScrollView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.webkit.WebView) bindings[20]
            );
        // Clears the tags on the views found by tag during mapping (indices 0–11); the views found
        // by id keep their tags.
        this.btnAddress.setTag(null);
        this.btnDate.setTag(null);
        this.floatingActionButton.setTag(null);
        this.imgPicture.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the toolbar as a child binding so that its rebinds are tied to this one.
        setContainedBinding(this.myToolbar);
        this.txtAddress.setTag(null);
        this.txtCity.setTag(null);
        this.txtDate.setTag(null);
        this.txtEmail.setTag(null);
        this.txtOrganizerName.setTag(null);
        this.txtPhone.setTag(null);
        this.txtTitle.setTag(null);
        // Stores this binding on the root view so that later bind() calls on the same root can
        // reuse it.
        setRootTag(root);
        // listeners
        mCallback8 = new com.cytenia.users.generated.callback.OnClickListener(this, 4);
        // Source ids: 1 is the date button, 2 the address button, 3 the phone text, 4 the email
        // text and 5 the floating button, as wired in executeBindings.
        mCallback6 = new com.cytenia.users.generated.callback.OnClickListener(this, 2);
        mCallback9 = new com.cytenia.users.generated.callback.OnClickListener(this, 5);
        mCallback7 = new com.cytenia.users.generated.callback.OnClickListener(this, 3);
        mCallback5 = new com.cytenia.users.generated.callback.OnClickListener(this, 1);
        // Sets the full-refresh bit so that the first executeBindings fills every view and
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x80 is part of every mask that executeBindings
                // tests, so any other bits would add nothing.
                mDirtyFlags = 0x80L;
        }
        // The toolbar keeps its own flags, so it must be invalidated separately.
        myToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The binding is pending if it has dirty bits of its own or if the included toolbar does.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (myToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17 selects the presenter and 6 the event. Any other id returns false, telling the caller
        // that the variable is not part of this layout.
        if (17 == variableId) {
            setPresenter((com.cytenia.users.ui.presenters.EventDetailActivityPresenter) variable);
        }
        else if (6 == variableId) {
            setEvent((com.cytenia.users.models.Event) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable com.cytenia.users.ui.presenters.EventDetailActivityPresenter Presenter) {
        // Changes no view directly. Bit 0x4 is in no mask that executeBindings tests, and the
        // click helpers read mPresenter when a click happens, so a new presenter takes effect on
        // the next click.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setEvent(@Nullable com.cytenia.users.models.Event Event) {
        // Moves the observer in slot 1 from the old event to the new one, so later property
        // changes of this event arrive through onFieldChange.
        updateRegistration(1, Event);
        this.mEvent = Event;
        synchronized(this) {
            // Bit 0x2 is in every event mask, so replacing the event refreshes every event-driven
            // view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        myToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the registrations: 0 is the toolbar and 1 the event. Returning true
        // means a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeMyToolbar((com.cytenia.users.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeEvent((com.cytenia.users.models.Event) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMyToolbar(com.cytenia.users.databinding.ToolbarBinding MyToolbar, int fieldId) {
        // Only a whole-object change (fieldId 0) sets bit 0x1. No mask in executeBindings tests
        // that bit, so the pass merely runs the toolbar's own bindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEvent(com.cytenia.users.models.Event Event, int fieldId) {
        // fieldId 0 means every property changed and dirties the whole event (0x2); ids 11, 22, 2
        // and 1 set the image, title, city and address bits. Example: a change with fieldId 22
        // sets 0x10, so the next pass matches only the 0x92 check and rewrites just txtTitle.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Any other property id is ignored and triggers no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change that lands during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals, and the rest of the pass works on these snapshots.
        com.cytenia.users.ui.presenters.EventDetailActivityPresenter presenter = mPresenter;
        java.lang.String eventGetFormattedDate = null;
        java.lang.String eventOrganizerPhone = null;
        java.lang.String eventCity = null;
        java.lang.String eventAddress = null;
        java.lang.String eventOrganizerEmail = null;
        java.lang.String eventOrganizerName = null;
        java.lang.String eventImage = null;
        com.cytenia.users.models.Event event = mEvent;
        java.lang.String eventTitle = null;

        // 0xfa is the union of all event masks. A change that touches only the presenter (0x4) or
        // only the toolbar (0x1) skips every getter.
        if ((dirtyFlags & 0xfaL) != 0) {


            if ((dirtyFlags & 0x82L) != 0) {

                // A null event leaves these locals null, so the views below are set to null text
                // and the image adapter receives a null image value.
                if (event != null) {
                    // read event.organizerPhone
                    eventOrganizerPhone = event.getOrganizerPhone();
                    // read event.organizerEmail
                    eventOrganizerEmail = event.getOrganizerEmail();
                    // read event.formattedDate
                    eventGetFormattedDate = event.getFormattedDate();
                    // read event.organizerName
                    eventOrganizerName = event.getOrganizerName();
                }
            }
            // Each getter group runs only when its own bit, the event bit 0x2 or the full-refresh
            // bit 0x80 is set.
            if ((dirtyFlags & 0xa2L) != 0) {


                    if (event != null) {
                        // read event.city
                        eventCity = event.getCity();
                    }
            }
            if ((dirtyFlags & 0x8aL) != 0) {


                    if (event != null) {
                        // read event.image
                        eventImage = event.getImage();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {


                    if (event != null) {
                        // read event.address
                        eventAddress = event.getAddress();
                    }
            }
            if ((dirtyFlags & 0x92L) != 0) {


                    if (event != null) {
                        // read event.title
                        eventTitle = event.getTitle();
                    }
            }
        }
        // Listeners are attached only on a full refresh. They never need resetting because each
        // one reads the presenter at click time.
        if ((dirtyFlags & 0x80L) != 0) {

            this.btnAddress.setOnClickListener(mCallback6);
            this.btnDate.setOnClickListener(mCallback5);
            this.floatingActionButton.setOnClickListener(mCallback9);
            this.txtEmail.setOnClickListener(mCallback8);
            this.txtPhone.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x8aL) != 0) {

            // Receives the image string, or null when there is no event, through
            // CustomBindingAdapter.setImageProfile.
            com.cytenia.users.ui.adapter.CustomBindingAdapter.setImageProfile(this.imgPicture, eventImage);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtAddress, eventAddress);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCity, eventCity);
        }
        // Date, email, organizer name and phone share one mask, so they refresh together, and only
        // on an event swap or a full refresh.
        if ((dirtyFlags & 0x82L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDate, eventGetFormattedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtEmail, eventOrganizerEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtOrganizerName, eventOrganizerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtPhone, eventOrganizerPhone);
        }
        if ((dirtyFlags & 0x92L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTitle, eventTitle);
        }
        // Runs the toolbar's pending bindings after this binding's own, on every pass.
        executeBindingsOn(myToolbar);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Called by each listener with its source id. Ids 1–5 map to date, address, phone, email
        // and buy, and an unknown id does nothing.
        switch(sourceId) {
            case 4: {
                // presenter.onClickEmail()
                presenterOnClickEmail();
                break;
            }
            case 2: {
                // presenter.onClickAddress()
                presenterOnClickAddress();
                break;
            }
            case 5: {
                // presenter.onClickBuy()
                presenterOnClickBuy();
                break;
            }
            case 3: {
                // presenter.onClickPhone()
                presenterOnClickPhone();
                break;
            }
            case 1: {
                // presenter.onClickDate()
                presenterOnClickDate();
                break;
            }
        }
    }
    /**
     * Reads mPresenter at click time and does nothing when no presenter is set; the other four
     * helpers follow the same pattern.
     */
    private void presenterOnClickEmail() {
        // presenter.onClickEmail()

        com.cytenia.users.ui.presenters.EventDetailActivityPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;


        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.onClickEmail();
        }
    }
    private void presenterOnClickAddress() {
        // presenter.onClickAddress()

        com.cytenia.users.ui.presenters.EventDetailActivityPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;


        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.onClickAddress();
        }
    }
    private void presenterOnClickBuy() {
        // presenter.onClickBuy()

        com.cytenia.users.ui.presenters.EventDetailActivityPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;


        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.onClickBuy();
        }
    }
    private void presenterOnClickPhone() {
        // presenter.onClickPhone()

        com.cytenia.users.ui.presenters.EventDetailActivityPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;


        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.onClickPhone();
        }
    }
    private void presenterOnClickDate() {
        // presenter.onClickDate()

        com.cytenia.users.ui.presenters.EventDetailActivityPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;


        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.onClickDate();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myToolbar
        flag 1 (0x2L): event
        flag 2 (0x4L): presenter
        flag 3 (0x8L): event.image
        flag 4 (0x10L): event.title
        flag 5 (0x20L): event.city
        flag 6 (0x40L): event.address
        flag 7 (0x80L): null
    flag mapping end*/
}
