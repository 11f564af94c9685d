/*
 * Declares the typed view holder for the filter screen. Each view of the activity_filter layout is
 * a public final field, and a single bindable variable holds the FilterActivityPresenter. The
 * static inflate and bind methods resolve the views from R.layout.activity_filter through
 * ViewDataBinding. They hand the views to the protected constructor, which stores them unchanged.
 * A concrete subclass implements setPresenter and decides how the presenter reaches the views.
 */
package com.cytenia.users.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cytenia.users.R;
import com.cytenia.users.ui.presenters.FilterActivityPresenter;

public abstract class ActivityFilterBinding extends ViewDataBinding {
  @NonNull
  public final Button btnActivate;

  @NonNull
  public final Button btnCategories;

  @NonNull
  public final Button btnDate;

  @NonNull
  public final Button btnLocation;

  @NonNull
  public final ImageView imageView17;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  /**
   * A nested binding for the included toolbar, reached as a binding object rather than a View.
   */
  @NonNull
  public final ToolbarBinding myToolbar;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView txtCategories;

  @NonNull
  public final TextView txtData;

  @NonNull
  public final TextView txtLocation;

  @NonNull
  public final TextView txtVersion;

  /**
   * Null until a presenter is assigned; getPresenter returns it as is.
   */
  @Bindable
  protected FilterActivityPresenter mPresenter;

  /**
   * The views arrive already resolved from the inflated layout; _localFieldCount is passed to the
   * base class as its number of observable slots.
   */
  protected ActivityFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnActivate, Button btnCategories, Button btnDate, Button btnLocation,
      ImageView imageView17, ImageView imageView2, ImageView imageView3, ImageView imageView4,
      ImageView imageView6, ImageView imageView7, ImageView imageView8, ToolbarBinding myToolbar,
      ProgressBar progressBar2, TextView textView, TextView textView3, TextView textView4,
      TextView txtCategories, TextView txtData, TextView txtLocation, TextView txtVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnActivate = btnActivate;
    this.btnCategories = btnCategories;
    this.btnDate = btnDate;
    this.btnLocation = btnLocation;
    this.imageView17 = imageView17;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.myToolbar = myToolbar;
    this.progressBar2 = progressBar2;
    this.textView = textView;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.txtCategories = txtCategories;
    this.txtData = txtData;
    this.txtLocation = txtLocation;
    this.txtVersion = txtVersion;
  }

  /**
   * Abstract: the concrete binding decides how a presenter change is recorded and applied to the
   * views.
   */
  public abstract void setPresenter(@Nullable FilterActivityPresenter presenter);

  @Nullable
  public FilterActivityPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. With attachToRoot false, the caller must add getRoot()
    // to a parent itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is cast to ActivityFilterBinding, so activity_filter must be the layout that this
    // binding class serves.
    return ViewDataBinding.<ActivityFilterBinding>inflateInternal(inflater, R.layout.activity_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root gets no parent layout params and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFilterBinding>inflateInternal(inflater, R.layout.activity_filter, null, false, component);
  }

  /**
   * Wraps views already inflated from activity_filter instead of inflating new ones; view must be
   * that layout's root.
   */
  public static ActivityFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id matching this binding class.
    return (ActivityFilterBinding)bind(component, view, R.layout.activity_filter);
  }
}
