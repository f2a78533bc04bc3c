/*
 * Serves rows straight from the list it was given: count and item read that list, and a row's
 * position doubles as its id.
 */
package com.tallevo.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.tallevo.android.core.base.BaseApplication;
import com.tallevo.android.core.entity.BaseEntity;

import java.util.List;

/**
 * A list adapter over entities; subclasses write getView with inflater.
 */
public abstract class BaseEntityAdapter<T extends BaseApplication, E extends BaseEntity> extends BaseAdapter {

    protected Context context;
    protected List<E> entities;
    protected LayoutInflater inflater;

    /**
     * The list is held by reference, so later changes to it show after notifyDataSetChanged; a
     * null list makes getCount throw.
     */
    public BaseEntityAdapter(T application, Context context, List<E> entities) {
        this.context = context;
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public E getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
