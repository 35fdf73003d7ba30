// Stand-in for the kotlin-android-extensions view accessors of layout decoration_list_page: each property finds its view by id.
package kotlinx.android.synthetic.main.decoration_list_page

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.aldemex.baseui.widget.SmartRefreshLayout
import com.aldemex.wyguide.R

val Fragment.contentRecyclerView: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.contentRecyclerView)!!
val Fragment.refreshLayout: SmartRefreshLayout get() = view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
