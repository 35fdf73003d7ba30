// Stand-in for the kotlin-android-extensions view accessors of layout activity_account_modify: each property finds its view by id.
package kotlinx.android.synthetic.main.activity_account_modify

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldemex.baseui.widget.CommonMenuItem
import com.aldemex.wyguide.R

/**
 * Each access looks the view up again and throws if it is absent; real synthetic accessors cache
 * views and return null.
 */
val Activity.title_bar_text_left: TextView get() = findViewById<TextView>(R.id.title_bar_text_left)!!
val Activity.title_bar_text_title: TextView get() = findViewById<TextView>(R.id.title_bar_text_title)!!
val Activity.title_bar_text_right: TextView get() = findViewById<TextView>(R.id.title_bar_text_right)!!
val Activity.recycler_property: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_property)!!
val Activity.btn_add_house: TextView get() = findViewById<TextView>(R.id.btn_add_house)!!
val Activity.item_name: CommonMenuItem get() = findViewById<CommonMenuItem>(R.id.item_name)!!
val Activity.item_phone: CommonMenuItem get() = findViewById<CommonMenuItem>(R.id.item_phone)!!
val Activity.item_id_type: CommonMenuItem get() = findViewById<CommonMenuItem>(R.id.item_id_type)!!
val Activity.item_num: CommonMenuItem get() = findViewById<CommonMenuItem>(R.id.item_num)!!
