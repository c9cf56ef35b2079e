/*
 * Shows a build information screen listing index entries, each a name and a hash. onCreate injects
 * the dependencies. onViewCreated then wires a RecyclerView to IndexAdapter and builds an
 * AboutPresenter from the injected use case and an AppVersionProvider. The presenter sends its
 * states to accept, which replaces the adapter's whole list. IndexEntryViewHolder fills one row
 * and, for the row at position 0 only, counts taps with a Handler-posted reset, so a burst of taps
 * calls triggerCrash on the presenter.
 */
package app.screens

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import g.a.p.h.about.AboutPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.appinfo.AppVersionProvider
import de.veldadex.ui.interactor.integrity.LoadIndexUseCase
import de.veldadex.ui.view.groundcontrol.GroundControlIndexView
import javax.inject.Inject

class BuildInformationFragment : BaseScreen<AboutPresenter>(), GroundControlIndexView  {

    private val layoutId = R.layout.build_information_screen

    override val layoutResId: Int get() = layoutId

    @Inject
    lateinit var getGroundControlIndexEntriesUseCase: LoadIndexUseCase

    private lateinit var indexAdapter: IndexAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run here, before onViewCreated reads the lateinit
        // getGroundControlIndexEntriesUseCase to build the presenter; an uninjected field would
        // throw there.
        Application.accessor.component.inject(this);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHomeAsUpEnabled(true)
        title = resources.getString(R.string.version_details_caption)

        val layoutInflater = LayoutInflater.from(activity!!)
        // The adapter is assigned before the presenter is built, because accept writes to
        // the lateinit indexAdapter and would throw if it were unset.
        indexAdapter = IndexAdapter(layoutInflater)
        requireView().findViewById<RecyclerView>(ViewIds.build_information_list).apply {
            setLayoutManager(LinearLayoutManager(activity!!))
            setAdapter(indexAdapter)
        }
        // The presenter receives this fragment as its view, so its state updates arrive through
        // accept.
        presenter = AboutPresenter(this, getGroundControlIndexEntriesUseCase, AppVersionProvider(requireContext()))
    }

    override fun accept(newState: GroundControlIndexView.State) {
        indexAdapter.setEntries(newState.indexEntries)
    }

    private inner class IndexAdapter constructor(private val layoutInflater: LayoutInflater) : RecyclerView.Adapter<IndexEntryViewHolder>() {

        private val entries = ArrayList<GroundControlIndexView.GroundControlIndexEntry>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndexEntryViewHolder {
            return IndexEntryViewHolder(layoutInflater.inflate(R.layout.index_entry_view, parent, false))
        }

        override fun onBindViewHolder(viewHolder: IndexEntryViewHolder, position: Int) {
            val entry = entries[position]
            viewHolder.bind(entry, position)
        }

        override fun getItemCount(): Int {
            return entries.size
        }

        /**
         * Copies the new entries into the adapter's own list and redraws every row; an empty list
         * clears the screen.
         */
        fun setEntries(newEntries: List<GroundControlIndexView.GroundControlIndexEntry>) {
            entries.clear()
            entries.addAll(newEntries)
            notifyDataSetChanged()
        }
    }

    inner class IndexEntryViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView = itemView.findViewById<TextView>(R.id.name)
        private val hashView = itemView.findViewById<TextView>(R.id.hash)

        /**
         * Each view holder owns its own Handler and tap counter, so taps are counted per row view,
         * not per screen.
         */
        private val handler: Handler = Handler()
        private var clickCount = 0

        /**
         * Posted 800 ms after each tap that stays below the limit; if it runs before the next tap,
         * counting starts over.
         */
        private val resetRunnable: Runnable = Runnable {
            clickCount = 0
        }

        fun bind(entry: GroundControlIndexView.GroundControlIndexEntry, position: Int) {
            // With a null nameResId the name view is left untouched; a non-negative id is shown as
            // a string resource, and a negative one falls back to entry.name.
            entry.nameResId?.let {
                if (it >= 0) {
                    nameView.setText(it)
                } else {
                    nameView.text = entry.name
                }
            }
            hashView.text = entry.hash

            // Six quick taps on the first entry trigger the presenter's crash
            if (position == 0) {
                itemView.setOnClickListener {
                    clickCount += 1
                    // Cancelling the pending reset on every tap restarts the 800 ms window from
                    // the latest tap. Example: taps at 0, 500, 1000, 1500, 2000 and 2500 ms each
                    // come within 800 ms of the one before, so the sixth reaches the limit; a 900
                    // ms pause lets the reset run, and the next tap counts as 1.
                    handler.removeCallbacks(resetRunnable)
                    if (clickCount >= 6) {
                        presenter?.triggerCrash()
                        clickCount = 0
                    } else {
                        handler.postDelayed(resetRunnable, 800)
                    }
                }
            }
        }
    }

    companion object {
        fun open(navigationContext: NavigationContext) {
            NAVIGATOR.navigate(
                navigationContext,
                BuildInformationFragment::class.java
            )
        }
    }
}
