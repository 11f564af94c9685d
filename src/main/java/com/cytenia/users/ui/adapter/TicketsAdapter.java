/*
 * Shows a list of tickets with one item layout per ticket, filled through data binding. Each item
 * also gets a language-specific "used" ribbon and a QR bitmap generated from the ticket's code.
 * The Tickets object is held as given, and its inner list is indexed by adapter position.
 */
package com.cytenia.users.ui.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenia.users.R;
import com.cytenia.users.models.Ticket;
import com.cytenia.users.models.Tickets;

import java.util.Locale;

import net.glxn.qrgen.android.QRCode;

public class TicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Tickets tickets;
    private static final int TYPE_ITEM = 1;
    /**
     * Width and height in pixels of the generated QR bitmap.
     */
    private static final int SIZE = 150;

    public TicketsAdapter(Tickets list) {
        tickets = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int holderLayout = R.layout.recyclerview_ticket_item;
        ViewDataBinding viewDataBinding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()), holderLayout, parent, false);

        return new TicketViewHolder(viewDataBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The only view type is TYPE_ITEM, so every holder from onCreateViewHolder is a
        // TicketViewHolder and passes this check.
        if (holder instanceof TicketViewHolder) {
            Ticket ticket = tickets.tickets.get(position);
            TicketViewHolder ticketHolder = (TicketViewHolder) holder;
            // Data binding variable id of the ticket in the item layout
            ticketHolder.binding.setVariable(21, ticket);
            // Binding is flushed now, so the item shows the new ticket before it is measured
            // rather than on the next frame.
            ticketHolder.binding.executePendingBindings();

            ImageView qrImage = holder.itemView.findViewById(R.id.imgQR);
            ImageView ribbonImage = holder.itemView.findViewById(R.id.imgRibbon);

            String lang = Locale.getDefault().getLanguage();
            // English is the default ribbon. It is replaced only when the language code contains
            // "ca" or "es", and "ca" is tested first.
            ribbonImage.setImageResource(R.drawable.ic_ribbon_checked_en);

            if(lang.contains("ca")) {
                ribbonImage.setImageResource(R.drawable.ic_ribbon_checked_ca);
            } else if (lang.contains("es")) {
                ribbonImage.setImageResource(R.drawable.ic_ribbon_checked_es);
            }

            // A null or "0" used value counts as unused. INVISIBLE hides the ribbon but keeps its
            // space in the layout.
            if(ticket.getUsed() != null && !ticket.getUsed().contentEquals("0")) {
                ribbonImage.setVisibility(View.VISIBLE);
            } else
                ribbonImage.setVisibility(View.INVISIBLE);

            // A new bitmap is generated on every bind, including when a recycled row is rebound.
            Bitmap myBitmap = QRCode.from(ticket.getCodiQr()).withSize(SIZE,SIZE).bitmap();
            qrImage.setImageBitmap(myBitmap);

        }
    }

    @Override
    public int getItemCount() {
        // A null Tickets, a null inner list or an empty list all give 0 items, so onBindViewHolder
        // is never called for them.
        if(tickets != null && tickets.tickets != null && tickets.tickets.size() > 0)
            return(tickets.tickets.size());
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {

        return TYPE_ITEM;
    }

    /**
     * Keeps the binding so onBindViewHolder can set variables on a recycled row without inflating
     * again.
     */
    static class TicketViewHolder extends RecyclerView.ViewHolder {

        private final ViewDataBinding binding;

        TicketViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
