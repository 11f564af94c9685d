/*
 * Shows a section header whose text is built from a hyphen-separated section key: the second part
 * picks a month name from a string array resource and the first part follows it.
 */
package com.cytenia.users.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenia.users.R;

public class EventHeaderViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private final TextView txtTitle;

    EventHeaderViewHolder(Context context, View view) {
        super(view);

        mContext = context;
        txtTitle = view.findViewById(R.id.txtTitle);
    }

    public void setTitle(String section) {
        String[] splitSection = section.split("-");
        // For a key "A-3", splitSection is {"A","3"} and the title becomes months[3] followed by "
        // A"; the number is used as the raw array index, so the array's order decides the name.
        String title = String.format("%s %s", getMonthName(Integer.valueOf(splitSection[1])), splitSection[0]);
        txtTitle.setText(title);
    }

    private String getMonthName(Integer id){
        String[] months = mContext.getResources().getStringArray(R.array.months);
        return months[id];
    }
}
