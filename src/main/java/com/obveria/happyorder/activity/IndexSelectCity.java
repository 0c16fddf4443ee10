/*
 * Fills a plain list with the city names from a resource array. A tap stores the id and the name
 * found at the same index in the paired arrays, returns RESULT_OK and closes the screen.
 */
package com.obveria.happyorder.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obveria.happyorder.R;
import com.obveria.happyorder.app.ShopApplication;
import com.obveria.happyorder.base.BaseActivity;

/**
 * 选择城市: a pick stores the city's id and name.
 */
public class IndexSelectCity extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		bindExit();
		setHeadName(R.string.select_city_title);
		ListView list = (ListView) findViewById(R.id.city_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.city_names)));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One position indexes both arrays, so city_ids and city_names must list the same cities
		// in the same order. Tapping row 2 stores city_ids[2] with city_names[2].
		ShopApplication.UserPF.writeCity(getResources().getStringArray(R.array.city_ids)[position],
				getResources().getStringArray(R.array.city_names)[position]);
		setResult(RESULT_OK);
		finish();
	}
}
