/*
 * Shows the backup files in a list, with a button to create a backup and a link to open a file,
 * and forwards each user action to a BackupsListener. setBackups hands the list to the inner
 * BackupsAdapter, whose holders show each backup's date, an optional pre-version badge and its
 * size. Each row also gets a spinner, set up by configureSpinner, that maps menu positions to
 * restore, share or delete callbacks. Whether creation and deletion are allowed is kept only as
 * the create button's visibility: setEnableBackupCreationOrDeletion writes it and configureSpinner
 * reads it back, so rows bound before a change keep their old menu until they are bound again.
 * showDeleteConfirmation reports onBackupDeleted only when the user taps Yes.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.format.token.DividerDecoration
import app.format.token.UiFormatter
import app.util.formatBackupFileDate
import app.util.isVisible
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.BackupViewModel
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.util.LocalizedStrings

class BackupsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    BackupsView2 {

    private var listener: BackupsView2.BackupsListener? = null
    private val adapter: BackupsAdapter

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.backups_view, this, true)

        adapter = BackupsAdapter(inflater)
        adapter.setHasStableIds(true)

        val backupsRecyclerview = findViewById<RecyclerView>(ViewIds.manage_backups)
        val recyclerViewContext = backupsRecyclerview.getContext()
        val dividerItemDecoration =
            DividerDecoration(recyclerViewContext, R.drawable.horizontal_divider)

        // The list's own size may change with its contents, so the fixed-size optimisation is
        // turned off.
        findViewById<RecyclerView>(ViewIds.manage_backups).setHasFixedSize(false)

        val recyclerViewLayoutManager = findViewById<RecyclerView>(ViewIds.manage_backups)
        recyclerViewLayoutManager.setLayoutManager(LinearLayoutManager(context))
        val recyclerView = findViewById<RecyclerView>(ViewIds.manage_backups)
        recyclerView.setAdapter(adapter)
        findViewById<RecyclerView>(ViewIds.manage_backups).addItemDecoration(dividerItemDecoration)

        val createBackupButton = findViewById<TextView>(ViewIds.create_backup)
        createBackupButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener?.onCreateBackup()
            }
        })

        val createBackupButtonView = findViewById<TextView>(ViewIds.create_backup)
        // The string resource is parsed as HTML so that any markup it contains is rendered instead
        // of shown as text.
        createBackupButtonView.setText(
            Html.fromHtml(
                resources.getString(R.string.Preferences_Backups_Create_Backup)
            )
        )

        val openFileButton = findViewById<TextView>(ViewIds.open_file)
        // Wrapping the localized title in u tags underlines it so it reads as a link.
        openFileButton.setText(
            Html.fromHtml(
                "<u>" + LocalizedStrings.BackupsStrings.openFileButtonTitle() + "</u>"
            )
        )

        findViewById<TextView>(ViewIds.open_file).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@BackupsView.listener?.onOpenFileClicked()
            }
        })
    }

    override fun show2() {
        setVisibility(VISIBLE)
        // The cast requires an AppCompatActivity context, but a missing action bar is tolerated
        // here.
        val actionBar = (getContext() as AppCompatActivity).supportActionBar

        if (actionBar != null) {
            actionBar.show()
            actionBar.setTitle(getResources().getString(R.string.Preferences_Backups_Title).toString())
        }
    }

    override fun hide() {
        setVisibility(GONE)
    }

    fun getListener(): BackupsView2.BackupsListener? {
        return listener
    }

    override fun setListener(listener: BackupsView2.BackupsListener) {
        this.listener = listener
    }

    fun getBackups(): List<BackupViewModel> {
        return adapter.getBackups2()
    }

    override fun setBackups(backups: List<BackupViewModel>) {
        adapter.setBackups2(backups)
    }

    /**
     * There is no separate flag for this state; it is read back from the create button's
     * visibility.
     */
    fun getEnableBackupCreationOrDeletion(): Boolean {
        val createBackupButton = findViewById<TextView>(ViewIds.create_backup)
        return isVisible(createBackupButton)
    }

    override fun setEnableBackupCreationOrDeletion(enable: Boolean) {
        val createBackupButton = findViewById<TextView>(ViewIds.create_backup)
        setVisible(createBackupButton, enable)
    }

    override fun showDeleteConfirmation(backupViewModel: BackupViewModel) {
        val builder = AlertDialog.Builder(getContext())
        builder.setTitle(R.string.Backup_delete_alert_title)
        builder.setMessage(R.string.Backup_delete_alert_message)
        builder.setPositiveButton(R.string.yes, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, which: Int) {
                listener?.onBackupDeleted(backupViewModel)
            }
        })
        builder.setNegativeButton(R.string.no, null)
        // The dialog cannot be dismissed by Back or by tapping outside it, so the user must choose
        // Yes or No; No only closes it.
        builder.setCancelable(false)
        builder.show()
    }

    private fun configureSpinner(spinner: Spinner, backupViewModel: BackupViewModel) {
        // Set by the touch listener, so only selections made by the user are handled
        val touched: BooleanArray = booleanArrayOf(false)

        // Index 0 is a blank placeholder that is hidden in the drop-down, so positions 1, 2 and 3
        // map to restore, share and delete below; delete is only added while creation and deletion
        // are enabled.
        val choices: ArrayList<String> = ArrayList<String>()
        choices.add("")
        choices.add(resources.getString(R.string.Preferences_Backups_Restoring_UserOption_Restore))
        choices.add(resources.getString(R.string.Preferences_Backups_Restoring_UserOption_Share))
        if (getEnableBackupCreationOrDeletion())
            choices.add(resources.getString(R.string.interaction_delete))

        val backupSpinnerAdapter = BackupSpinnerAdapter(
            getContext(),
            R.layout.transparent_text_view,
            choices
        )
        backupSpinnerAdapter.setHiddenPosition(0)
        backupSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_view)
        // Setting the adapter can make the spinner report a selection of position 0; that report
        // is ignored because touched is still false.
        spinner.setAdapter(backupSpinnerAdapter)
        spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                // Example: the user releases a touch, so the touch listener sets touched and opens
                // the drop-down. Picking Share gives position 2 and calls onBackupShared. The flag
                // is then cleared and the selection reset to 0, so the same option can be picked
                // again, and the selection report caused by that reset is ignored.
                if (touched[0]) {
                    when (position) {
                        1 -> listener?.onBackupRestored(backupViewModel)
                        2 -> listener?.onBackupShared(backupViewModel)
                        3 -> listener?.onBackupDeleteClicked(backupViewModel)
                    }
                    touched[0] = false
                    spinner.setSelection(0)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        })

        // A new touch listener sharing the same touched array is attached each time a row is
        // bound.
        spinner.setOnTouchListener(SpinnerTouchListener(touched, spinner))
    }

    inner class BackupsAdapter(private val inflater: LayoutInflater) :
        SwipeAdapter() {
        /**
         * Starts empty, so getItemCount returns 0 until setBackups2 is called.
         */
        private var backups: List<BackupViewModel> = ArrayList<BackupViewModel>()

        @SuppressLint("UseCompatLoadingForDrawables")
        inner class BackupViewHolder(private val backupsItemView: View) :
            RecyclerView.ViewHolder(backupsItemView) {
            // Loaded once per holder and reused for the badge on every bind.
            private var badgeDrawable: Drawable =
                this@BackupsView.getResources().getDrawable(R.drawable.backup_item_badge_background)

            fun bind(item: BackupViewModel) {
                val nameTextView = backupsItemView.findViewById<TextView>(ViewIds.backup_name)
                nameTextView.setText(item.formatBackupFileDate(true))

                // Example: a path ending in _Pre_3-2-1.obk gives 3-2-1.obk after the marker, 3-2-1
                // once .obk is cut off, and 3.2.1 once dashes are replaced; that text fills the
                // badge.
                if (item.filePath.contains("_Pre_")) {
                    val prebadgeTextView = backupsItemView.findViewById<TextView>(ViewIds.backup_badge)
                    prebadgeTextView.setText(
                        LocalizedStrings.BackupsStrings.preVersionBadgeTitle(
                            item.filePath
                                .substringAfter("_Pre_")
                                .substringBefore("." + "obk")
                                .replace("-", ".")
                        )
                    )
                    backupsItemView.findViewById<TextView>(ViewIds.backup_badge)
                        .setBackgroundDrawable(this.badgeDrawable)
                    backupsItemView.findViewById<TextView>(ViewIds.backup_badge)
                        .let { setVisible(it, true) }
                } else {
                    // Holders are reused for other rows, so the badge is cleared and hidden here;
                    // otherwise a badge from an earlier row would remain.
                    backupsItemView.findViewById<TextView>(ViewIds.backup_badge).setText("")
                    backupsItemView.findViewById<TextView>(ViewIds.backup_badge)
                        .let { setVisible(it, false) }
                }

                val sizeTextView = backupsItemView.findViewById<TextView>(ViewIds.backup_size)
                sizeTextView.setText(UiFormatter.formatSizeKb(item.fileSize))

                val spinner = backupsItemView.findViewById<Spinner>(ViewIds.backup_spinner)
                // The spinner is rebuilt on every bind, so its menu follows the current enable
                // state.
                configureSpinner(spinner, item)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View = inflater.inflate(R.layout.backups_item_view, parent, false)
            return BackupViewHolder(view)
        }

        fun getBackups2(): List<BackupViewModel> {
            return backups
        }

        fun setBackups2(backups: List<BackupViewModel>) {
            // The list is kept as given; notifyDataSetChanged makes every visible row bind again.
            this.backups = backups
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return backups.size
        }

        override fun getItemViewType(position: Int): Int {
            // There is only one kind of row, so every position returns type 0.
            return 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Holders come only from onCreateViewHolder, which always creates a BackupViewHolder.
            val backup = backups.get(position)
            (holder as BackupViewHolder).bind(backup)
        }
    }

    private class SpinnerTouchListener(
        private val touched: BooleanArray,
        private val spinner: Spinner
    ) : View.OnTouchListener {
        /**
         * Returning true consumes every touch event, so the spinner's own touch handling never
         * runs; it opens only through performClick when the touch is released.
         */
        override fun onTouch(v: View, motionEvent: MotionEvent): Boolean {
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                touched[0] = true
                spinner.performClick()
            }
            return true
        }
    }

    private inner class BackupSpinnerAdapter(context: Context, resource: Int, dates: List<String?>) :
        ArrayAdapter<String?>(context, resource, dates) {
        /**
         * Defaults to 0, which is also the value configureSpinner sets.
         */
        private var hiddenPosition = 0

        fun setHiddenPosition(hiddenPosition: Int) {
            this.hiddenPosition = hiddenPosition
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // A fresh view is always created instead of reusing convertView, so a colour or hidden
            // state from one position cannot carry over to another.
            convertView = super.getDropDownView(position, null, parent)

            // Restore (position 1) is drawn in rust and Share (position 2) in coal; the remaining
            // positions keep the layout's default colour.
            if (position == 1) {
                val textView = convertView.findViewById<TextView>(android.R.id.text1)
                textView.setTextColor(getResources().getColor(R.color.rust))
            } else if (position == 2) {
                val textView = convertView.findViewById<TextView>(android.R.id.text1)
                textView.setTextColor(getResources().getColor(R.color.coal))
            }

            // The hidden entry is replaced by an empty view of zero height
            if (position == hiddenPosition) {
                convertView = TextView(getContext())
                convertView.setVisibility(GONE)
                convertView.setHeight(0)
                convertView.setVisibility(GONE)
            }

            return convertView
        }
    }
}
