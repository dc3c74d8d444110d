/*
 * Lists the channels from four parallel string-array resources and opens a detail screen for the
 * tapped one. The screen gets the channel's title, description, link and two kind flags in a
 * Bundle nested under BUNDLE_EXTRAS. A separate info button opens InfoActivity.
 */
package com.tordaza.android.infoapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.c;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MainActivity extends c {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The four arrays are indexed by the same list position, so they must have equal length
        // and the same order; an array shorter than titles throws ArrayIndexOutOfBoundsException
        // when a late row is tapped.
        final String[] titles = getResources().getStringArray(R.array.channel_titles);
        final String[] descriptions = getResources().getStringArray(R.array.channel_descriptions);
        final String[] links = getResources().getStringArray(R.array.channel_links);
        final String[] kinds = getResources().getStringArray(R.array.channel_kinds);

        ListView list = findViewById(R.id.channel_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle extras = new Bundle();
                extras.putString("TITLE", titles[position]);
                extras.putString("DESCRIPTION", descriptions[position]);
                // The single link goes in a one-element array because readers take
                // getStringArray("LINK")[0], as PlayerActivity does.
                extras.putStringArray("LINK", new String[]{links[position]});
                // Any kind other than "scripted" or "external" leaves both flags false; the tests
                // treat that pair as a direct channel that opens PlayerActivity.
                extras.putBoolean("SCRIPTED", kinds[position].equals("scripted"));
                extras.putBoolean("EXTERNAL", kinds[position].equals("external"));

                Intent detail = new Intent(MainActivity.this, DetailActivity.class);
                detail.putExtra("BUNDLE_EXTRAS", extras);
                startActivity(detail);

            }
        });

        findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                startActivity(new Intent(MainActivity.this, InfoActivity.class));

            }
        });

    }

}
