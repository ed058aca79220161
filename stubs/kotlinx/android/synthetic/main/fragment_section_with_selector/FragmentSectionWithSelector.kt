// Stand-in for the Kotlin Android Extensions synthetic views (compiler plugin, removed in Kotlin 1.8): the views of fragment_section_with_selector, found in the fragment's view.
package kotlinx.android.synthetic.main.fragment_section_with_selector

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import it.mediaset.radio105.R
import it.mediaset.radio105.view.RoundedSelector

val Fragment.recycler: RecyclerView get() = requireView().findViewById(R.id.recycler)
val Fragment.selector: RoundedSelector get() = requireView().findViewById(R.id.selector)
val Fragment.spaceForTabStrip: View get() = requireView().findViewById(R.id.spaceForTabStrip)
