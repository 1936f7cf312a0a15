/*
 * Shows a vertical list of options under an optional title and reports the text of the tapped
 * option. newInstance packs a string and a Selector into the arguments Bundle, onCreate reads them
 * back, and onViewCreated hands the selector's options to a GenderListAdapter. Each row view
 * carries its option value as its tag. A single click listener reads that tag, passes it to the
 * OnSelectClickListener and dismisses the parent fragment when that parent is a
 * BottomSheetContainerFragment. The listener comes from setListener, or is looked up from the host
 * at attach time, and is cleared on detach. setShowLeft only matters if called before
 * onViewCreated.
 */
package com.tencent.qqsports.components.select

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.components.BaseFragment
import com.tencent.qqsports.components.R
import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment
import com.tencent.qqsports.imagefetcher.ImageFetcher

/**
 * Description: 下拉选择器
 */

class SetSelectFragment : BaseFragment() {
    /**
     * Read from the arguments in onCreate but not used anywhere else here.
     */
    private var content: String? = null
    private var selector: Selector? = null
    private var listener: OnSelectClickListener? = null
    private var adapter: GenderListAdapter? = null

    /**
     * Nullable and false by default. It reaches the adapter only when the selector has a non-null
     * options list.
     */
    private var showLeft: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            content = it.getString("param1")
            // The safe cast gives null if the key is missing or holds another type. The title and
            // the list then stay empty.
            selector = it.getSerializable("param2") as? Selector?
        }
    }

    /** See [BaseFragment.onCreateView] */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_container, container, false)
    }

    /** See [BaseFragment.onViewCreated] */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = selector?.title
        // TextUtils.isEmpty is true for both null and "". So a missing selector or a blank title
        // hides the title view instead of showing empty text.
        if (TextUtils.isEmpty(title)) {
            requireView().findViewById<TextView>(R.id.titleTv)!!.visibility = View.GONE
        } else {
            (requireView().findViewById<TextView>(R.id.titleTv))!!.text = title
        }
        //设置显示列表
        adapter = GenderListAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.recyclerView)!!, true)

        // With no options the adapter keeps its null list, so getItemCount returns 0 and nothing
        // is drawn.
        selector?.options?.let {
            adapter!!.setData(it)
            // The adapter reads this flag only in onCreateViewHolder, so it affects rows created
            // after this call.
            adapter!!.setShowLeft(showLeft)
        }

        // The adapter attaches this listener to each row when the row is created. Setting it here,
        // before the list's first layout, lets every row get it.
        adapter?.setOnClickListener(View.OnClickListener {
            // The tag is the option's value. A null value gives a null tag, so the listener gets
            // null rather than the string "null".
            listener?.onSelectClick(it?.tag?.toString())
            (parentFragment as? BottomSheetContainerFragment)?.dismiss()
        })
    }

    fun setListener(listener: OnSelectClickListener?) {
        this.listener = listener
    }

    fun removeListener() {
        this.listener = null
    }

    fun setShowLeft(showLeft: Boolean) {
        this.showLeft = showLeft
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A listener passed through setListener before attaching is kept. The lookup runs only
        // when none is set, including on a re-attach after onDetach cleared it.
        if (listener == null) {
            listener = if (context is OnSelectClickListener) {
                context
            } else {
                // Falls back to a matching interface found through the parent fragment. This may
                // still yield null, in which case clicks only dismiss the sheet.
                FragmentHelper.findPeerInterfaceByClass(parentFragment, OnSelectClickListener::class.java)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference stops callbacks into a host that is gone. It also discards any
        // listener given through setListener.
        listener = null
    }

    /**
     * Turns a list of Option into rows showing an optional icon and the value text. showLeft and
     * the click listener are applied once, when each row view is created.
     */
    class GenderListAdapter : RecyclerView.Adapter<GenderListAdapter.ViewHolder>() {
        private var options: List<Option>? = null
        private var showLeft: Boolean? = false
        private var onClickListener: View.OnClickListener? = null

        fun setData(options: List<Option>) {
            this.options = options
            notifyDataSetChanged()
        }

        fun setShowLeft(showLeft: Boolean?) {
            this.showLeft = showLeft
        }

        fun setOnClickListener(listener: View.OnClickListener) {
            this.onClickListener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_select_list_item, parent, false)
            // Every row shares one listener instance and tells itself apart through its view tag,
            // which bindData sets.
            view.setOnClickListener(onClickListener)
            // Only an explicit true left-aligns the row content and adds the start padding. false
            // and null keep the gravity defined in the item layout.
            if (showLeft == true) {
                val select_layout = view.findViewById<LinearLayout>(R.id.select_layout)!!
                select_layout.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                select_layout.setPadding(CApplication.getDimensionPixelSize(R.dimen.bbs_margin_18), 0, 0, 0)
            }
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            // A null list counts as zero rows.
            return options?.size ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // An out-of-range position would throw from get. Only the null list is guarded.
            options?.get(position)?.let {
                holder.bindData(it)
            }
        }

        class ViewHolder(private val containerView: View) : RecyclerView.ViewHolder(containerView) {
            private val imageView = containerView.findViewById<ImageView>(R.id.imageView)!!
            private val textView = containerView.findViewById<TextView>(R.id.textView)!!

            fun bindData(option: Option) {
                val icon = option.icon

                // The icon's runtime type picks the path. A String is loaded as an image link, an
                // Int as a drawable resource, and anything else, null included, hides the image.
                // The visibility is reset on every bind because row views are reused.
                when (icon) {
                    is String -> {
                        imageView.visibility = View.VISIBLE
                        ImageFetcher.loadImage(imageView, icon)
                    }
                    is Int -> {
                        imageView.visibility = View.VISIBLE
                        imageView.setImageResource(icon)
                    }
                    else -> {
                        imageView.visibility = View.GONE
                    }
                }
                textView.text = option.value
                // The click listener reads this tag to learn which option was tapped.
                containerView.tag = option.value
            }
        }
    }

    companion object {
        const val TAG_FRAGMENT = "tag_select"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         */
        @JvmStatic
        fun newInstance(param1: String?, param2: Selector?) =
                SetSelectFragment().apply {
                    // These keys must match the ones read in onCreate.
                    arguments = Bundle().apply {
                        putString("param1", param1)
                        putSerializable("param2", param2)
                    }
                }
    }
}
