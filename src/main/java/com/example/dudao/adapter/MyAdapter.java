package com.example.dudao.adapter;

import android.widget.BaseAdapter;

/**
 * A list adapter type; AuthorXqActivity keeps a field of it and never fills it.
 */
public abstract class MyAdapter extends BaseAdapter {
}
