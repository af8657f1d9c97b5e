package com.dalmevex.widget.searchbar;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion list of names, sorted by the caller; a letter header row (view type 1, the type the
 * pinned header decoration is registered for) opens each group of names with the same index
 * letter. The rows are rebuilt from the caller's list whenever it is counted, so changing that
 * list and calling notifyDataSetChanged is enough.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.RowHolder> {
    public static final int TYPE_NAME = 0;
    public static final int TYPE_HEADER = 1;

    private final List<ContactModel> mContacts;
    /** Each row is a header letter (String) or a name (ContactModel). */
    private final List<Object> mRows = new ArrayList<>();
    private ClickListener mClickListener;

    public interface ClickListener {
        void itemSelected(String name);
    }

    public ContactsAdapter(List<ContactModel> contacts) {
        mContacts = contacts;
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    private void buildRows() {
        mRows.clear();
        String letter = null;
        for (ContactModel model : mContacts) {
            String l = Trans2PinYinUtil.firstLetter(model.getName());
            if (!l.equals(letter)) {
                letter = l;
                mRows.add(l);
            }
            mRows.add(model);
        }
    }

    @Override
    public int getItemCount() {
        buildRows();
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position) instanceof String ? TYPE_HEADER : TYPE_NAME;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.item_search_header : R.layout.item_search_contact;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object row = mRows.get(position);
        if (row instanceof String) {
            holder.text.setText((String) row);
            holder.itemView.setOnClickListener(null);
        } else {
            final String name = ((ContactModel) row).getName();
            holder.text.setText(name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.itemSelected(name);
                    }
                }
            });
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.search_row_text);
        }
    }
}
