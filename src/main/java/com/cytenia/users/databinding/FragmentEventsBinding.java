/*
 * Holds the events fragment's views: a recycler view, a swipe-refresh layout, a logo image, and an
 * image and text pair named CTA. Each is found by id once under the root in the constructor and
 * kept in a final field. No variables are bound, so anything these views show is set by code
 * holding this binding.
 */
package com.cytenia.users.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cytenia.users.R;

public class FragmentEventsBinding extends ViewsBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgCTA;

  @NonNull
  public final TextView txtCTA;

  public FragmentEventsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    recyclerView = root.findViewById(R.id.recyclerView);
    swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
    imgLogo = root.findViewById(R.id.imgLogo);
    imgCTA = root.findViewById(R.id.imgCTA);
    txtCTA = root.findViewById(R.id.txtCTA);
  }
}
