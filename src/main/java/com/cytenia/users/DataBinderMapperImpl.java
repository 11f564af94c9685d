/*
 * Maps each of the app's layout ids to the binding class built from that layout's inflated root
 * view, and lists the base adapters mapper as its one dependency. The androidx mapper registers an
 * instance of this class, so single-root lookups by layout id reach getDataBinder here. Only
 * single-root lookup gives an answer: the view-array lookup, the tag lookup and the variable-name
 * lookup always return null or 0.
 */
package com.cytenia.users;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cytenia.users.databinding.ActivityEventDetailBindingImpl;
import com.cytenia.users.databinding.ActivityFilterBindingImpl;
import com.cytenia.users.databinding.ActivityInitialBinding;
import com.cytenia.users.databinding.ActivityLoginBinding;
import com.cytenia.users.databinding.ActivityMainBinding;
import com.cytenia.users.databinding.ActivityPasswordBinding;
import com.cytenia.users.databinding.ActivityProfileBinding;
import com.cytenia.users.databinding.ActivityRegisterBinding;
import com.cytenia.users.databinding.ActivityWebBinding;
import com.cytenia.users.databinding.FragmentEventsBinding;
import com.cytenia.users.databinding.FragmentTicketsBinding;
import com.cytenia.users.databinding.RecyclerviewTicketItemBinding;
import com.cytenia.users.databinding.ToolbarBinding;

import java.util.Collections;
import java.util.List;

/**
 * The app's binding mapper: makes the binding of each layout from its inflated root view.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Compares layoutId with each layout constant in turn and builds the matching binding around
     * the given root, so an id with no match returns null. For example, R.layout.toolbar yields a
     * ToolbarBinding, which casts the view itself to Toolbar, so the root passed for that layout
     * must be a Toolbar. The component is handed on unchanged, null included.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_event_detail) return new ActivityEventDetailBindingImpl(component, view);
        if (layoutId == R.layout.activity_filter) return new ActivityFilterBindingImpl(component, view);
        if (layoutId == R.layout.activity_initial) return new ActivityInitialBinding(component, view);
        if (layoutId == R.layout.activity_login) return new ActivityLoginBinding(component, view);
        if (layoutId == R.layout.activity_main) return new ActivityMainBinding(component, view);
        if (layoutId == R.layout.activity_password) return new ActivityPasswordBinding(component, view);
        if (layoutId == R.layout.activity_profile) return new ActivityProfileBinding(component, view);
        if (layoutId == R.layout.activity_register) return new ActivityRegisterBinding(component, view);
        if (layoutId == R.layout.activity_web) return new ActivityWebBinding(component, view);
        if (layoutId == R.layout.fragment_events) return new FragmentEventsBinding(component, view);
        if (layoutId == R.layout.fragment_tickets) return new FragmentTicketsBinding(component, view);
        if (layoutId == R.layout.recyclerview_ticket_item) return new RecyclerviewTicketItemBinding(component, view);
        if (layoutId == R.layout.toolbar) return new ToolbarBinding(component, view);
        return null;
    }

    /**
     * No layout here is bound from several root views, so every array lookup returns null whatever
     * the id.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Tag lookup always answers 0, so no layout is found from a view tag through this mapper.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    /**
     * The base adapters mapper is the only dependency named, so it is the only one merged in
     * alongside this mapper.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
