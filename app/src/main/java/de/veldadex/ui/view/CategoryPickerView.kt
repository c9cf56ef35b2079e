/*
 * A FrameLayout that shows a category picker with three panes: a scrolling main selection
 * (most-used list, all-categories list and an uncategorized row), a sub-category ListView, and a
 * search-result list. A caller assigns the list properties and viewState, and each setter pushes
 * its data into an adapter that rebinds its rows. Highlighting reads selectedIdentifier and
 * mainCategoryIdentifier, which only showSearchHint sets and which trigger no rebind, so rows
 * already bound keep their old look until their data is assigned again. Taps go out through
 * listener, and every pane lookup goes through findCachedView's lazily built id-to-view map.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.banking.mapping.childCategories
import app.banking.mapping.singleChild
import app.util.setImageResourceByName
import app.util.setVisible
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.AutomaticCategory
import de.veldadex.kernel.banking.AutomaticChildCategory
import de.veldadex.ui.widget.swipe.SwipeAdapter

class CategoryPickerView(context: Context,
                         attrs: AttributeSet) : FrameLayout(context, attrs), AutomaticCategoryView {

  /**
   * Each of the three panes is visible only for its own state, so assigning one state hides the
   * other two. The initial value does not run this setter, so until the first assignment the panes
   * keep whatever visibility the inflated layout gives them.
   */
  override var viewState: AutomaticCategoryView.ViewState = AutomaticCategoryView.ViewState.MAIN_SELECTION
    set(value) {
      field = value
      val mainSelectionVisible = (value == AutomaticCategoryView.ViewState.MAIN_SELECTION)
      val mainSelection = findCachedView(R.id.first_category_picker_view) as NestedScrollView
      mainSelection.setVisible(mainSelectionVisible)
      val subSelectionVisible = (value == AutomaticCategoryView.ViewState.SUB_SELECTION)
      val subSelection = findCachedView(R.id.subcategory_list) as ListView
      subSelection.setVisible(subSelectionVisible)
      val searchVisible = (value == AutomaticCategoryView.ViewState.SEARCH)
      val search = findCachedView(R.id.category_picker_view_search_result_list) as RecyclerView
      search.setVisible(searchVisible)
    }

  override var listener: AutomaticCategoryView.Listener? = null

  /**
   * Replacing the list hands it to the adapter, which calls notifyDataSetChanged and rebinds every
   * row against the current selection identifiers.
   */
  override var mostUsedCategories: List<AutomaticCategory> = listOf<AutomaticCategory>()
  set(value) {
    field = value
    mostUsedAdapter.categories = value
  }

  override var searchResult: List<AutomaticCategory> = listOf<AutomaticCategory>()
    set(value) {
      field = value
      searchResultAdapter.categories = value
    }

  override var allCategories: List<AutomaticCategory> = listOf<AutomaticCategory>()
    set(value) {
      field = value
      allCategoriesAdapter.categories = value
    }

  /**
   * Rebuilds the sub-category adapter's section table; null leaves the sub-category list with zero
   * rows.
   */
  override var mainCategory: AutomaticCategory? = null
  set(value) {
    field = value
    subCategoryAdapter.setCategory(value)
  }

  /**
   * Assigning null returns early, so the row keeps the icon and title from the previous non-null
   * category.
   */
  override var uncategorizedCategory: AutomaticCategory? = null
    set(value) {
      field = value
      if (field == null) {
        return
      }
      val uncategorizedIcon = findCachedView(R.id.uncategorized_category_icon) as ImageView
      // Plain icon when nothing is selected or this category is the selected one, otherwise the
      // "_dark" variant; e.g. iconName "x" with selectedIdentifier "a" and identifier "b" gives
      // "ic_category_x_dark". Unlike the list rows, no selection counts as selected here.
      uncategorizedIcon.setImageResourceByName("ic_category_${field!!.iconName}" + if ((selectedIdentifier != field!!.identifier) && (selectedIdentifier != null)) "_dark" else "")
      val uncategorizedTitle = findCachedView(R.id.uncategorized_category_title) as TextView
      uncategorizedTitle.text = field!!.localization
      val selectedIndicator = findCachedView(R.id.uncategorized_selected_indicator) as RelativeLayout
      selectedIndicator.setVisible((selectedIdentifier == field!!.identifier) || (selectedIdentifier == null))
    }

  /**
   * Compared with parent identifiers in both lists and in the uncategorized row.
   */
  private var selectedIdentifier: String? = null
  /**
   * Compared with child identifiers: the single child in the most-used and search rows, and each
   * row of the sub-category list.
   */
  private var mainCategoryIdentifier: String? = null

  private val mostUsedAdapter: ParentAndChildListAdapter
  private val searchResultAdapter: ParentAndChildListAdapter
  private val allCategoriesAdapter: ParentListAdapter

  private val subCategoryAdapter: SubCategoryListAdapter

  /**
   * Backs both the most-used and search-result lists, showing a parent category with its single
   * child as subtitle.
   */
  private inner class ParentAndChildListAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {
    var categories: List<AutomaticCategory> = mutableListOf()
    set(value) {
      field = value
      notifyDataSetChanged()
    }

    override fun getItemCount() = categories.size

    private fun isCategorySelected(category: AutomaticCategory) : Boolean {
      // A row counts as selected only when both levels match; the right parent with a different
      // child stays unhighlighted.
      return category.identifier == selectedIdentifier && category.singleChild().identifier == mainCategoryIdentifier
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val view = inflater.inflate(R.layout.category_parent_and_child_view_item, viewGroup, false)
      return ParentAndChildViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as ParentAndChildViewHolder).bind(categories[position])
    }

    /**
     * Ids come from the identifier's hash so the same category keeps its id across list
     * replacements, as the stable-ids flag set in init requires.
     */
    override fun getItemId(position: Int): Long {
      return categories[position].identifier.hashCode().toLong()
    }

    inner class ParentAndChildViewHolder(categoryParentItemView: View) : RecyclerView.ViewHolder(categoryParentItemView) {
      fun bind(category: AutomaticCategory) {
        val categoryTitle = itemView.findViewById<TextView>(R.id.main_category_title)
        categoryTitle.text = category.localization
        val categorySubTitle = itemView.findViewById<TextView>(R.id.sub_category_title)
        categorySubTitle.text = category.singleChild().localization
        val selectedIndicator = itemView.findViewById<RelativeLayout>(R.id.selected_indicator)
        selectedIndicator.setVisible(isCategorySelected(category))
        val icon = itemView.findViewById<ImageView>(R.id.category_icon)
        // Full-colour icon only for the selected row; every other row, including all rows when
        // nothing is selected, gets the "_dark" variant.
        icon.setImageResourceByName("ic_category_${category.iconName}" + if (isCategorySelected(category)) "" else "_dark")
        itemView.setOnClickListener { listener?.onCategoryClicked(category) }
      }
    }
  }

  /**
   * Backs the all-categories list; shows only the parent title and matches selection on the parent
   * identifier alone.
   */
  private inner class ParentListAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {
    var categories: List<AutomaticCategory> = mutableListOf()
      set(value) {
        field = value
        notifyDataSetChanged()
      }

    override fun getItemCount() = categories.size

    private fun isCategorySelected(category: AutomaticCategory) : Boolean {
      return category.identifier == selectedIdentifier
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val view = inflater.inflate(R.layout.category_parent_item_view, viewGroup, false)
      return ParentViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
      (viewHolder as ParentViewHolder).bind(categories[position])
    }

    override fun getItemId(position: Int): Long {
      return categories[position].identifier.hashCode().toLong()
    }

    inner class ParentViewHolder(categoryParentItemView: View) : RecyclerView.ViewHolder(categoryParentItemView) {
      fun bind(category: AutomaticCategory) {
        val categoryTitle = itemView.findViewById<TextView>(R.id.main_category_title)
        categoryTitle.text = category.localization
        val selectedIndicator = itemView.findViewById<RelativeLayout>(R.id.selected_indicator)
        selectedIndicator.setVisible(isCategorySelected(category))
        val icon = itemView.findViewById<ImageView>(R.id.category_icon)
        icon.setImageResourceByName("ic_category_${category.iconName}" + if (isCategorySelected(category)) "" else "_dark")
        itemView.setOnClickListener {
          listener?.onCategoryClicked(category)
        }
      }
    }
  }

  /**
   * Feeds the sub-category ListView and, as a SectionIndexer, lets its fast-scroll jump between
   * sections by their initials.
   */
  private inner class SubCategoryListAdapter(private val inflater: LayoutInflater) : BaseAdapter(), SectionIndexer {
    private var selectedCategory: AutomaticCategory? = null
    /**
     * Maps each flat row position to its section index; sections holding 2 and 3 children give [0,
     * 0, 1, 1, 1].
     */
    private val sectionPositions = mutableListOf<Int>()

    fun setCategory(category: AutomaticCategory?) {
      selectedCategory = category
      sectionPositions.clear()
      if (category != null) {
        // Built in section order, so it lines up with the rows only when childCategories() lists
        // the sections' children in that same order.
        for (index in 0 until category.childCategorySections.size) {
          for (i in 0 until category.childCategorySections[index].childCategories.size) {
            sectionPositions.add(index)
          }
        }
      }
      notifyDataSetChanged()
    }

    override fun getCount(): Int {
      return selectedCategory?.childCategories()?.size ?: 0
    }

    override fun getItem(position: Int): Any {
      // The placeholder is returned only when no category is set, in which case getCount is 0 and
      // ListView asks for no rows.
      return selectedCategory?.childCategories()?.get(position) ?: AutomaticChildCategory("", "", "")
    }

    override fun getItemId(position: Int): Long {
      return selectedCategory?.childCategories()?.get(position)?.identifier?.hashCode()?.toLong() ?: 0
    }

    /**
     * Sums the sizes of all sections before sectionIndex; with sizes 2 and 3, section 1 starts at
     * row 2. sectionIndex must lie between 0 and the section count, or subList throws.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
      var counter: Int = 0
      selectedCategory?.childCategorySections?.subList(0, sectionIndex)?.forEach { counter += it.childCategories.size }
      return counter
    }

    /**
     * Section labels are the sections' initials in section order, so label i matches
     * getPositionForSection(i); every section must have a non-null initial or the !! throws.
     */
    override fun getSections() : Array<Any> {
      return selectedCategory?.childCategorySections?.fold(mutableListOf<Any>(), { mutableList, section ->
        mutableList.add(section.initial!!)
        mutableList
      })?.toTypedArray() ?: arrayOf()
    }

    /**
     * Holds because getItemId derives each id from the child's identifier rather than its
     * position.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Reuses a recycled row and its holder from the view tag, but always rebinds so the title,
     * checkmark and click target match the new position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      val view: View
      val viewHolder: CategoryViewHolder
      if (convertView == null) {
        view = inflater.inflate(R.layout.category_child_item_view, parent, false)
        val categoryViewHolder = CategoryViewHolder(view)
        view.tag = categoryViewHolder
        viewHolder = categoryViewHolder
      } else {
        viewHolder = convertView.tag as CategoryViewHolder
        view = convertView
      }
      viewHolder.bind(getItem(position) as AutomaticChildCategory)
      return view
    }

    /**
     * Reads the table built in setCategory, so position must be below the total child count.
     */
    override fun getSectionForPosition(position: Int) : Int = sectionPositions[position]

    /**
     * Subclasses RecyclerView.ViewHolder only to carry itemView; the ListView keeps it in the
     * row's tag. The checkmark marks the child whose identifier equals mainCategoryIdentifier.
     */
    inner class CategoryViewHolder(categoryView: View) : RecyclerView.ViewHolder(categoryView) {
      fun bind(category: AutomaticChildCategory) {
        val categoryTitle = itemView.findViewById<TextView>(R.id.main_category_title)
        categoryTitle.text = category.localization
        val checkmark = itemView.findViewById<ImageView>(R.id.checkmark)
        checkmark.setVisible(category.identifier == mainCategoryIdentifier)
        itemView.setOnClickListener {
          listener?.onChildCategoryClicked(category)
        }
      }
    }
  }

  /**
   * The cast requires the view's context to be an AppCompatActivity; hide below leaves the action
   * bar as it is.
   */
  override fun show2() {
    setVisibility(View.VISIBLE)
    val activity = context as AppCompatActivity
    activity.supportActionBar?.show()
  }

  override fun hide() {
    setVisibility(View.GONE)
  }

  /**
   * Only stores the identifiers; highlighting changes when a list property or
   * uncategorizedCategory is assigned afterwards.
   */
  override fun showSearchHint(selectedIdentifier: String?, mainCategoryIdentifier: String?) {
    this.selectedIdentifier = selectedIdentifier;
    this.mainCategoryIdentifier = mainCategoryIdentifier
  }

  // Caches view lookups by id
  private var viewCache: HashMap<Int, View?>? = null

  /**
   * Later lookups call findViewById again and refill the map.
   */
  override fun clearView() {
    viewCache?.clear()
  }
  /**
   * Creates the map on first use. A null stored for a missing id reads back as null, so that id is
   * looked up again on every call.
   */
  fun findCachedView(id: Int) = viewCache?.get(id) ?: run {
    if (viewCache == null) { viewCache = HashMap(); }
    val foundView = findViewById<View?>(id)
    viewCache!!.set(id, foundView)
    foundView
  }

  /**
   * The layout must be inflated into this view before any lookup, since findCachedView would
   * otherwise cache nulls for the pane ids.
   */
  init {
    val layoutInflater = LayoutInflater.from(context)
    layoutInflater.inflate(R.layout.category_picker_view, this, true);
    mostUsedAdapter = ParentAndChildListAdapter(layoutInflater)
    // Stable ids are set before the adapter is attached; RecyclerView refuses the change once an
    // adapter has registered observers.
    mostUsedAdapter.setHasStableIds(true)
    searchResultAdapter = ParentAndChildListAdapter(layoutInflater)
    searchResultAdapter.setHasStableIds(true)

    allCategoriesAdapter = ParentListAdapter(layoutInflater)
    allCategoriesAdapter.setHasStableIds(true)
    subCategoryAdapter = SubCategoryListAdapter(layoutInflater)
    (findCachedView(R.id.category_picker_view_most_used_categories_list) as RecyclerView).adapter = mostUsedAdapter
    (findCachedView(R.id.category_picker_view_search_result_list) as RecyclerView).adapter = searchResultAdapter
    (findCachedView(R.id.category_picker_view_all_categories_list) as RecyclerView).adapter = allCategoriesAdapter
    (findCachedView(R.id.subcategory_list) as ListView).adapter = subCategoryAdapter
    (findCachedView(R.id.category_picker_view_most_used_categories_list) as RecyclerView).setHasFixedSize(true)
    (findCachedView(R.id.category_picker_view_most_used_categories_list) as RecyclerView).layoutManager = LinearLayoutManager(context)
    (findCachedView(R.id.category_picker_view_search_result_list) as RecyclerView).setHasFixedSize(true)
    (findCachedView(R.id.category_picker_view_search_result_list) as RecyclerView).layoutManager = LinearLayoutManager(context)
    (findCachedView(R.id.category_picker_view_all_categories_list) as RecyclerView).setHasFixedSize(true)
    (findCachedView(R.id.category_picker_view_all_categories_list) as RecyclerView).layoutManager = LinearLayoutManager(context)
    val uncategorizeElement = findCachedView(R.id.uncategorize_element) as RelativeLayout
    // Tapping the uncategorized row reports onUncategorizedClicked, not a category click.
    uncategorizeElement.setOnClickListener {
      listener?.onUncategorizedClicked()
    }
  }
}
