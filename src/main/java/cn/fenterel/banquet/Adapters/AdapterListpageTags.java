/*
 * Shows each tag's name with a check marker when a tag with the same id appears in listStored.
 * Matching compares tag_id values, not object identity. Every call inflates a fresh row and
 * ignores convertView.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Tag;

import java.util.List;

public class AdapterListpageTags extends BaseAdapter {
    private Context context;
    private List<Tag> list;
    /**
     * Holds the selected tags and is only read here; its tags must have non-null ids, since equals
     * is called on them.
     */
    private List<Tag> listStored;

    public AdapterListpageTags(Context context, List<Tag> list, List<Tag> listStored) {
        this.context = context;
        this.list = list;
        this.listStored = listStored;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh inflate each time means the marker starts from its layout default visibility.
        View view = View.inflate(context, R.layout.layout_item_tag, null);
        TextView tag_name = (TextView) view.findViewById(R.id.item_name);
        final Tag tagO = this.list.get(position);
        tag_name.setText(tagO.getTag_name());
        View viewTag = view.findViewById(R.id.tag_checked);
        boolean contains = false;

        // Linear scan per row. For example, stored ids [3, 7] mark the row whose id is 7 and leave
        // id 5 unmarked.
        for (Tag tagT : this.listStored) {
            if (tagT.getTag_id().equals(tagO.getTag_id())) {
                contains = true;
                break;
            }
        }

        // Visibility is changed only when it differs from the current state.
        if (contains) {
            if (viewTag.getVisibility() == View.GONE) {
                viewTag.setVisibility(View.VISIBLE);
            }
        } else {
            if (viewTag.getVisibility() == View.VISIBLE) {
                viewTag.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
