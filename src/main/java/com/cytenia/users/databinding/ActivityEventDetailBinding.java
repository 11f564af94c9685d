/*
 * Declares the typed view holder for the event detail screen. Each view of the
 * activity_event_detail layout is a public final field, and two bindable variables hold a
 * presenter and an Event. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_event_detail. Those calls build
 * the concrete subclass, which passes the resolved views up through the protected constructor.
 * Callers set the presenter and the event through the abstract setters after inflation, and the
 * subclass decides how those values reach the views.
 */
package com.cytenia.users.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cytenia.users.R;
import com.cytenia.users.models.Event;
import com.cytenia.users.ui.presenters.EventDetailActivityPresenter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ActivityEventDetailBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddress;

  @NonNull
  public final Button btnDate;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imgCTA;

  @NonNull
  public final ImageView imgCity;

  @NonNull
  public final ImageView imgPicture;

  @NonNull
  public final ImageView imgSoldOut;

  /**
   * A nested binding for the included toolbar layout rather than a plain View, so the toolbar's
   * own views are reached through it.
   */
  @NonNull
  public final ToolbarBinding myToolbar;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtCategories;

  @NonNull
  public final TextView txtCity;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtOrganizerName;

  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtText;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final WebView webView2;

  /**
   * Written by the subclass's setPresenter and read back by getPresenter; it stays null until a
   * presenter is assigned.
   */
  @Bindable
  protected EventDetailActivityPresenter mPresenter;

  @Bindable
  protected Event mEvent;

  /**
   * The view arguments arrive already resolved from the inflated layout and are stored unchanged.
   * _localFieldCount is handed to the base class as the number of observable slots the subclass
   * tracks.
   */
  protected ActivityEventDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddress, Button btnDate, FloatingActionButton floatingActionButton,
      ImageView imageView11, ImageView imageView12, ImageView imageView13, ImageView imageView16,
      ImageView imageView5, ImageView imgCTA, ImageView imgCity, ImageView imgPicture,
      ImageView imgSoldOut, ToolbarBinding myToolbar, ScrollView scrollView2, TextView txtAddress,
      TextView txtCategories, TextView txtCity, TextView txtDate, TextView txtEmail,
      TextView txtOrganizerName, TextView txtPhone, TextView txtPrice, TextView txtText,
      TextView txtTitle, WebView webView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddress = btnAddress;
    this.btnDate = btnDate;
    this.floatingActionButton = floatingActionButton;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView16 = imageView16;
    this.imageView5 = imageView5;
    this.imgCTA = imgCTA;
    this.imgCity = imgCity;
    this.imgPicture = imgPicture;
    this.imgSoldOut = imgSoldOut;
    this.myToolbar = myToolbar;
    this.scrollView2 = scrollView2;
    this.txtAddress = txtAddress;
    this.txtCategories = txtCategories;
    this.txtCity = txtCity;
    this.txtDate = txtDate;
    this.txtEmail = txtEmail;
    this.txtOrganizerName = txtOrganizerName;
    this.txtPhone = txtPhone;
    this.txtPrice = txtPrice;
    this.txtText = txtText;
    this.txtTitle = txtTitle;
    this.webView2 = webView2;
  }

  /**
   * Abstract so the concrete binding can record the change and schedule a rebind instead of
   * touching views directly.
   */
  public abstract void setPresenter(@Nullable EventDetailActivityPresenter presenter);

  @Nullable
  public EventDetailActivityPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setEvent(@Nullable Event event);

  public Event getEvent() {
    return mEvent;
  }

  @NonNull
  public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. With attachToRoot false, root only supplies layout
    // params and the caller must add getRoot() to a parent itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is cast to this type, so activity_event_detail must be the layout that maps to
    // this binding class.
    return ViewDataBinding.<ActivityEventDetailBinding>inflateInternal(inflater, R.layout.activity_event_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEventDetailBinding>inflateInternal(inflater, R.layout.activity_event_detail, null, false, component);
  }

  /**
   * Wraps an already inflated view tree instead of inflating a new one; view must be the root of
   * an activity_event_detail layout.
   */
  public static ActivityEventDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEventDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id matching this binding class.
    return (ActivityEventDetailBinding)bind(component, view, R.layout.activity_event_detail);
  }
}
