/*
 * Lists brands by name, with a letter header shown only on the first row of each letter group. It
 * implements SectionIndexer, and a section number is the character code of a row's first sort
 * letter. getView asks getSectionForPosition for the row's section and compares the result with
 * getPositionForSection to decide whether to show the header. Headers line up with groups only
 * when rows are ordered by sort letter.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.Brand;

import java.util.List;

public class AlphaSideBarAdapter extends BaseAdapter implements SectionIndexer {
    private LayoutInflater inflate;
    private List<Brand.BrandEntity> brandEntities;

    public AlphaSideBarAdapter(Context context, List<Brand.BrandEntity> brandEntities) {
        this.inflate = LayoutInflater.from(context);
        this.brandEntities = brandEntities;
    }

    /**
     * Replaces the list reference without copying it, then redraws the rows.
     */
    public void setData(List<Brand.BrandEntity> data) {
        this.brandEntities = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brandEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return brandEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewItem viewItem;
        if (convertView == null) {
            viewItem = new ViewItem();
            convertView = inflate.inflate(R.layout.list_item_brand_sidebar, null);
            viewItem.alpha = (TextView) convertView.findViewById(R.id.list_item_brand_sidebar_alpha);
            viewItem.name = (TextView) convertView.findViewById(R.id.list_item_brand_sidebar_name);
            convertView.setTag(viewItem);
        } else {
            viewItem = (ViewItem) convertView.getTag();
        }

        // Suppose the sort letters are "A", "B", "B". Row 2 has section 'B' (66), and the first
        // row for 66 is 1. Because 2 is not 1, the header is hidden, so only row 1 shows "B".
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewItem.alpha.setVisibility(View.VISIBLE);
            // The whole sort-letters string is uppercased, not only its first character.
            viewItem.alpha.setText(brandEntities.get(position).getSortLetters().toUpperCase());
        } else {
            // GONE collapses the header's space. It must be set explicitly, because a recycled row
            // may still show a header from a previous position.
            viewItem.alpha.setVisibility(View.GONE);
        }

        Brand.BrandEntity entity = (Brand.BrandEntity) getItem(position);
        viewItem.name.setText(entity.getName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // Returns null, so no section labels are exposed through the SectionIndexer interface.
        return null;
    }

    /**
     * Linear scan that returns the first row whose first sort character equals section, or -1 when
     * none matches. For example, section 66 matches sort letters starting with 'B'.
     */
    @Override
    public int getPositionForSection(int section) {
        int pos = -1;
        for (int j = 0; j < getCount(); j++) {
            Brand.BrandEntity entity =brandEntities.get(j);
            char firstChar = entity.getSortLetters().charAt(0);
            if (firstChar == section) {
                pos = j;
                break;
            }
        }
        return pos;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every entity needs a non-empty sort-letters string, since charAt(0) on an empty string
        // throws StringIndexOutOfBoundsException.
        return brandEntities.get(position).getSortLetters().charAt(0);
    }

    class ViewItem {
        TextView alpha;
        TextView name;
    }
}
