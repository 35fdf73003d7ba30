/*
 * Lets the user pick one project from a list passed in the launching intent and returns it to the
 * caller as the activity result. Project names are copied into a parallel string list, so a tapped
 * position maps straight back to the matching project.
 */
package com.norronex.activity.keeper.mentor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.retrofit.result.mentor.MentorProjectResult;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMentorProjectActivity extends BaseActivity implements IActivityToolbar {

    public static final String PROJECTS = "PROJECTS";
    public static final String SELECTED_PROJECT = "SELECTED_PROJECT";

    private MentorProjectResult selectedProject;
    private List<String> data = new ArrayList<>();
    private List<MentorProjectResult> projectData = new ArrayList<>();
    private ListView listView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate runs with the
        // content view already in place.
        setContentView(R.layout.act_select_mentor_project);
        super.onCreate(savedInstanceState);
        projectData = getIntent().getParcelableArrayListExtra(PROJECTS);
        // Opening without a non-empty PROJECTS list fails at once with IllegalArgumentException.
        if(projectData == null || projectData.isEmpty())throw new IllegalArgumentException("入参project不能为空");
        for (MentorProjectResult projectResult : projectData){
            data.add(projectResult.getProjectName());
        }
        selectedProject = getIntent().getParcelableExtra(SELECTED_PROJECT);
        listView = findViewById(R.id.list);
        // data holds the names in the same order as projectData, so the position in onItemClick
        // indexes both lists.
        adapter = new ArrayAdapter<>(this, R.layout.adapter_item_bank, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Returns the chosen project under SELECTED_PROJECT with RESULT_OK and closes the
                // screen.
                intent.putExtra(SELECTED_PROJECT, (Parcelable) projectData.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
