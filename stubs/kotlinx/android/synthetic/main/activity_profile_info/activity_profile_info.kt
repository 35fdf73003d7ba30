// Stand-in for the kotlin-android-extensions view accessors of layout activity_profile_info: each property finds its view by id.
package kotlinx.android.synthetic.main.activity_profile_info

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldemex.baseui.widget.CommonMenuItem
import com.aldemex.wyguide.R

/**
 * Each property calls findViewById on every access, with no cache, and throws NullPointerException
 * when the id is absent; the real kotlin-android-extensions accessors keep found views in a cache
 * and give null for a missing view.
 */
val Activity.text_verify_info_title: TextView get() = findViewById<TextView>(R.id.text_verify_info_title)!!
val Activity.recycler_verify: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_verify)!!
val Activity.text_family_info_title: TextView get() = findViewById<TextView>(R.id.text_family_info_title)!!
val Activity.text_member_info_title: TextView get() = findViewById<TextView>(R.id.text_member_info_title)!!
val Activity.text_member_info_remark: TextView get() = findViewById<TextView>(R.id.text_member_info_remark)!!
val Activity.recycler_members: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_members)!!
val Activity.text_emergency_contact_title: TextView get() = findViewById<TextView>(R.id.text_emergency_contact_title)!!
val Activity.text_emergency_contact_remark: TextView get() = findViewById<TextView>(R.id.text_emergency_contact_remark)!!
val Activity.text_car_info_title: TextView get() = findViewById<TextView>(R.id.text_car_info_title)!!
val Activity.recycler_car: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_car)!!
val Activity.layout_actions: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_actions)!!
val Activity.btn_failed: TextView get() = findViewById<TextView>(R.id.btn_failed)!!
val Activity.btn_passed: TextView get() = findViewById<TextView>(R.id.btn_passed)!!
val Activity.item_member_count: CommonMenuItem get() = findViewById<CommonMenuItem>(R.id.item_member_count)!!
val Activity.item_live_often: CommonMenuItem get() = findViewById<CommonMenuItem>(R.id.item_live_often)!!
val Activity.item_permanent_resident: CommonMenuItem get() = findViewById<CommonMenuItem>(R.id.item_permanent_resident)!!
val Activity.item_emergency_name: CommonMenuItem get() = findViewById<CommonMenuItem>(R.id.item_emergency_name)!!
val Activity.item_emergency_phone: CommonMenuItem get() = findViewById<CommonMenuItem>(R.id.item_emergency_phone)!!
val Activity.item_emergency_relationship: CommonMenuItem get() = findViewById<CommonMenuItem>(R.id.item_emergency_relationship)!!
