/*
 * Supplies rows for a pop-up city list. Each row is one inflated text item showing the cityName of
 * the LocalCityInfo at that position, and rows are reused through a holder stored in the view's
 * tag.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.LocalCityInfo;

import java.util.List;

public class CitySelectPopWindowAdapter extends BaseAdapter {
  private List<LocalCityInfo> cityInfoList;
  private Context context;

  public CitySelectPopWindowAdapter(List<LocalCityInfo> cityInfoList, Context context) {
    this.cityInfoList = cityInfoList;
    this.context = context;
  }

  @Override
  public int getCount() {
    // A null list reports zero rows, so the pop-up shows an empty list rather than failing.
    return cityInfoList == null ? 0 : cityInfoList.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // A recycled row already carries its holder in its tag, so inflation and findViewById run only
    // the first time a row view is created.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.pop_window_list_item, null, false);
      holder = new ViewHolder();
      holder.tvCountryGridCode = convertView.findViewById(R.id.tv_pop_window_item);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    LocalCityInfo cityInfo = cityInfoList.get(position);
    // A null entry skips setText, so a reused row keeps the city name it showed before.
    if (cityInfo != null) {
      holder.tvCountryGridCode.setText(cityInfo.cityName);
    }
    return convertView;
  }

  class ViewHolder {
    TextView tvCountryGridCode;
  }
}
