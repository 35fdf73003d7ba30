/*
 * Lets the user choose a plant name through SelectPlantNameActivity and hands it back to the
 * caller under the "plant" key. Submit stays disabled until a result returns. onSelect forwards
 * the PROJECT_CODES extra it received. onActivityResult shows the chosen name and enables submit.
 * onRightBtnClick returns the shown text with RESULT_OK, which SelectRolesV2Activity reads as the
 * nickname.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class SetPlantNameActivity extends BaseActivity {
    public static final String PROJECT_CODES = "PROJECT_CODES";
    public static final String PLANT = "plant";
    private static final int REQUEST_CODE = 123;

    private BlockMenuItem plantMenu;
    private Button rightBtn;
    private String projectCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_plant_name);
        setTitle("设置植物名");
        setRightBtnText(R.string.btn_submit);
        rightBtn = (Button) findViewById(R.id.btn_right);
        plantMenu = (BlockMenuItem) findViewById(R.id.menu_plant);
        // Disabled until a name comes back, so submit cannot return an empty choice.
        rightBtn.setEnabled(false);
         projectCodes = getIntent().getStringExtra(PROJECT_CODES);

    }

    public void onSelect(View view) {
        Intent intent = new Intent(this, SelectPlantNameActivity.class);
        intent.putExtra(PROJECT_CODES, projectCodes);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; onSelect is the only call in this class that starts an
        // activity for a result.
        if (resultCode == RESULT_OK) {
            String plant = data.getStringExtra(PLANT);
            plantMenu.setExtendText(plant);
            rightBtn.setEnabled(true);
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        Intent intent = new Intent();
        intent.putExtra(PLANT, plantMenu.getExtendText());
        setResult(RESULT_OK, intent);
        finish();
    }

}
