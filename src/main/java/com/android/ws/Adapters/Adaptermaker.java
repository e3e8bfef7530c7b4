package com.android.ws.Adapters;

import android.widget.BaseAdapter;

/**
 * Type of NregaApprovedActivity's unused adapter field; that screen builds its table in code.
 */
public abstract class Adaptermaker extends BaseAdapter {
}
