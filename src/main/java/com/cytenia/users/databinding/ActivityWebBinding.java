/*
 * Holds the web layout's toolbar and web view, both found under the root when the binding is
 * built; the toolbar is wrapped in its own binding through the base class helper.
 */
package com.cytenia.users.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cytenia.users.R;

public class ActivityWebBinding extends ViewsBinding {
  @NonNull
  public final ToolbarBinding myToolbar;

  @NonNull
  public final WebView webView;

  public ActivityWebBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    myToolbar = toolbar(root);
    webView = root.findViewById(R.id.webView);
  }
}
