/*
 * Shows a fixed explanation screen: onCreate inflates the layout, installs the toolbar as the
 * action bar with an up arrow and sets the title, and nothing else is kept or computed.
 */
package com.norronex.activity.common.checkin;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

/**
 * Why a phone's location can be off, and what helps.
 */
public class LocationKnowledgeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_knowledge);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.location_knowledge_title);
    }
}
