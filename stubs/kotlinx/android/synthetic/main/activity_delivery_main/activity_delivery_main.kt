// Stand-in for the kotlin-android-extensions view accessors of layout activity_delivery_main: each property finds its view by id.
package kotlinx.android.synthetic.main.activity_delivery_main

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldemex.baseui.widget.CommonMenuItem
import com.aldemex.wyguide.R

/**
 * Each access looks the view up again and throws if it is absent; the real synthetic accessors
 * cache each view and return null when the id is not found.
 */
val Activity.text_house_info_title: TextView get() = findViewById<TextView>(R.id.text_house_info_title)!!
val Activity.recycler_owner: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_owner)!!
val Activity.recycler_houses: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_houses)!!
val Activity.text_parking_info_title: TextView get() = findViewById<TextView>(R.id.text_parking_info_title)!!
val Activity.recycler_parking: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_parking)!!
val Activity.key_sent: LinearLayout get() = findViewById<LinearLayout>(R.id.key_sent)!!
val Activity.btn_send_key: TextView get() = findViewById<TextView>(R.id.btn_send_key)!!
val Activity.item_profile: CommonMenuItem get() = findViewById<CommonMenuItem>(R.id.item_profile)!!
val Activity.item_pre_deposit: CommonMenuItem get() = findViewById<CommonMenuItem>(R.id.item_pre_deposit)!!
val Activity.item_collection: CommonMenuItem get() = findViewById<CommonMenuItem>(R.id.item_collection)!!
val Activity.item_questionnaire: CommonMenuItem get() = findViewById<CommonMenuItem>(R.id.item_questionnaire)!!
