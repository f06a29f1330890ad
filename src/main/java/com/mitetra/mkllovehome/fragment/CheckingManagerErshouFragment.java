/*
 * Puts a "URL" extra of URLConstant.H5_VIEWHOUSE plus "ershou" on the host activity's intent,
 * inflates a layout that embeds a CommonWebViewFragment, then hides that fragment's header.
 */
package com.mitetra.mkllovehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.constant.URLConstant;

public class CheckingManagerErshouFragment extends BaseFragment {
	private View parentView;
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intent intent = getActivity().getIntent();
		// The extra goes on the activity's own intent, so it is already present when the inflation
		// below creates the embedded fragment.
		intent.putExtra("URL", URLConstant.H5_VIEWHOUSE + "ershou");
		parentView = LayoutInflater.from(context).inflate(R.layout.fragment_checking_manager_ershou, null);
		initView();
		return parentView;
	}
	
	public void initView() {
		// The cast has no null check, so the layout must declare a CommonWebViewFragment under
		// this id.
		CommonWebViewFragment commonWebViewFragment = (CommonWebViewFragment) getFragmentManager().findFragmentById(R.id.checkmanager_ershou);
		commonWebViewFragment.hideHead();
	}
	

}
