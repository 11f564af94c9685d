/*
 * Each member forwards its arguments unchanged to one constructor or method of a platform or
 * Material component object and returns that result. The members share no state and need no call
 * order. None of them checks the running API level, so callers must guard each call before
 * reaching it.
 */
package com.google.firebase

import android.app.NotificationChannelGroup
import android.content.res.loader.ResourcesLoader
import android.view.ViewStructure
import android.view.autofill.AutofillId
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.search.SearchBar
import com.google.android.material.textfield.TextInputLayout
import java.util.function.Function

// Static wrappers around platform calls that need a newer API level.
public object ApiModelOutline0 {
    @JvmStatic
    public fun createNotificationChannelGroup(id: String, name: CharSequence): NotificationChannelGroup {
        // Builds a new group on each call; registering it with a notification manager is left to
        // the caller.
        return NotificationChannelGroup(id, name)
    }

    @JvmStatic
    public fun createResourcesLoader(): ResourcesLoader {
        return ResourcesLoader()
    }

    @JvmStatic
    public fun getAutofillId(textInputLayout: TextInputLayout): AutofillId? {
        // The result may be null, as the nullable return type allows.
        return textInputLayout.autofillId
    }

    @JvmStatic
    public fun applyFunction(function: Function<Any?, Any?>, value: Any?): Any? {
        // Any exception thrown by the function reaches the caller unchanged.
        return function.apply(value)
    }

    @JvmStatic
    public fun noOp() {
    }

    @JvmStatic
    public fun setDefaultFocusHighlightEnabled(navigationBarItemView: NavigationBarItemView, enabled: Boolean) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(enabled)
    }

    @JvmStatic
    public fun setHandwritingBoundsOffsets(searchBar: SearchBar, left: Float, top: Float, right: Float, bottom: Float) {
        // The offsets go through in the same left, top, right, bottom order as the parameters.
        searchBar.setHandwritingBoundsOffsets(left, top, right, bottom)
    }

    @JvmStatic
    public fun setHandwritingDelegatorCallback(searchBar: SearchBar, callback: Runnable) {
        // The callback goes to the search bar, and this object keeps no reference to it.
        searchBar.setHandwritingDelegatorCallback(callback)
    }

    /**
     * This method exists only from API 26.
     */
    @JvmStatic
    public fun onProvideAutofillStructure(textInputLayout: TextInputLayout, viewStructure: ViewStructure, flags: Int) {
        // The flags pass through unchanged, so they mean what the platform autofill call defines.
        textInputLayout.onProvideAutofillStructure(viewStructure, flags)
    }

    /**
     * This method exists only from API 26.
     */
    @JvmStatic
    public fun onProvideAutofillVirtualStructure(textInputLayout: TextInputLayout, viewStructure: ViewStructure, flags: Int) {
        // Forwards like the method above, but to the virtual-structure hook.
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, flags)
    }
}
