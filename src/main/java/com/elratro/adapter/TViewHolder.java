package com.elratro.adapter;

/**
 * Base of the row holders a TAdapterDelegate names for each list position.
 */
public abstract class TViewHolder {
}
