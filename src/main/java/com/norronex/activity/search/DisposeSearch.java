/*
 * Maps a keyboard-type code to the Intent for the matching search screen; the caller starts it.
 */
package com.norronex.activity.search;

import android.content.Context;
import android.content.Intent;

import com.norronex.activity.common.searchmore.FuzzySearchActivity;

public class DisposeSearch {


    public static Intent getSearchIntent(Context context, int keyboardType) {
        Intent intent;
        switch (keyboardType) {
            case 0:
                // 按手机号搜索
                intent = new Intent(context, AccurateSearchWithPhoneActivity.class);
                break;
            // Codes 1 and 4 both open AccurateSearchBuildingRoomActivity and pass the code as the
            // "type" extra so that screen can tell them apart; codes 0, 2 and 3 pass no extra.
            case 1:
                intent = new Intent(context, AccurateSearchBuildingRoomActivity.class);
                intent.putExtra("type", keyboardType);
                break;
            case 2:
                intent = new Intent(context, AccurateSearchBuildingUnitRoomActivity.class);
                break;
            case 3:
                // 按片区
                intent = new Intent(context, GridAreasActivity.class);
                break;
            case 4:
                intent = new Intent(context, AccurateSearchBuildingRoomActivity.class);
                intent.putExtra("type", keyboardType);
                break;
            // Any code outside 0 to 4, such as -1 or 5, falls back to the fuzzy search screen.
            default:
                // 模糊搜索
                intent = new Intent(context, FuzzySearchActivity.class);
                break;
        }
        return intent;
    }

}
