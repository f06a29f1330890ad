// Stand-in for com.bigkoo.convenientbanner.listener.OnItemClickListener: a tap on a banner page,
// reported with the item's position in the data list.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
