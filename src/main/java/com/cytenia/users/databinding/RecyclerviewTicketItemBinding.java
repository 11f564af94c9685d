/*
 * Keeps a ticket card's six views, found by id once, and one ticket variable. setVariable stores
 * the ticket, marks the binding dirty and asks for a rebind. executeBindings later clears the flag
 * and copies the ticket's texts and image into the views. The dirty flag is only read or written
 * under the binding's own lock.
 */
package com.cytenia.users.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cytenia.users.R;
import com.cytenia.users.models.Ticket;
import com.cytenia.users.ui.adapter.CustomBindingAdapter;

/**
 * Binding of a ticket card: variable 21 is the ticket whose texts and image the card shows.
 */
public class RecyclerviewTicketItemBinding extends ViewsBinding {
  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final ImageView imgPicture;

  @NonNull
  public final TextView txtZone;

  @NonNull
  public final TextView txtPrice;

  @Nullable
  protected Ticket mTicket;

  /**
   * Starts true, so a new card reports pending bindings before any ticket is set. If
   * executeBindings runs then, it finds no ticket and leaves the views as inflated.
   */
  private boolean mDirty = true;

  public RecyclerviewTicketItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    txtTitle = root.findViewById(R.id.txtTitle);
    txtDate = root.findViewById(R.id.txtDate);
    txtAddress = root.findViewById(R.id.txtAddress);
    imgPicture = root.findViewById(R.id.imgPicture);
    txtZone = root.findViewById(R.id.txtZone);
    txtPrice = root.findViewById(R.id.txtPrice);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only variable id 21 is taken; for any other id nothing changes and false is returned.
    if (21 != variableId) {
      return false;
    }
    mTicket = (Ticket) variable;
    synchronized (this) {
      mDirty = true;
    }
    notifyPropertyChanged(21);
    requestRebind();
    return true;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }

  @Override
  protected void executeBindings() {
    // The flag is cleared before the views are written, so a ticket set while this runs marks the
    // binding dirty again and gets its own pass.
    synchronized (this) {
      mDirty = false;
    }
    // Reading the field once keeps all six views on the same ticket. A null ticket leaves the
    // views showing whatever they had before.
    Ticket ticket = mTicket;
    if (ticket == null) {
      return;
    }
    TextViewBindingAdapter.setText(txtTitle, ticket.getEventName());
    TextViewBindingAdapter.setText(txtDate, ticket.getFormattedDate());
    TextViewBindingAdapter.setText(txtAddress, ticket.getAddress());
    CustomBindingAdapter.setImageProfile(imgPicture, ticket.getImageUrl());
    TextViewBindingAdapter.setText(txtZone, ticket.getFormattedZone(getRoot().getContext()));
    TextViewBindingAdapter.setText(txtPrice, ticket.getFormattedPrice(getRoot().getContext()));
  }
}
