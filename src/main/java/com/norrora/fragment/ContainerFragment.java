/*
 * Tab container that inflates container_fragment and, the first time its activity is created,
 * places an InfoFragment in it through replaceFragment.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrora.R;

public class ContainerFragment extends BaseTabFragment
{
	/**
	 * 此容器中显示内容加载完毕之后不用重新加载的标志
	 */
	private boolean contentLoaded;

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle)
	{
		return layoutInflater.inflate(R.layout.container_fragment, null);
	}

	@Override
	public final void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		// contentLoaded keeps a reused fragment instance from replacing its content a second time.
		if (!contentLoaded)
		{
			contentLoaded = true;
			replaceFragment(new InfoFragment(), false);
		}
	}
}
