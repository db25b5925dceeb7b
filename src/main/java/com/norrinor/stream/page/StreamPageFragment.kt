/*
 * Shows one page of a post stream in a RecyclerView, backed by StreamPageViewModel. onCreate
 * passes the required STREAM_TYPE argument, plus the optional POST_TYPE and ENTITY_ID arguments,
 * to the view model. onActivityCreated observes streamMode to choose either paged loading with
 * pull-to-refresh or a single post. It also observes resources to fill the adapter, either
 * appending a page or replacing the whole list. Reactions go to the view model, shares open a send
 * chooser, and item clicks reach the host activity when it implements PostActionListener, while
 * viewmodel.page is raised by onLoadMore, reset by onRefresh and read on errors.
 */
package com.norrinor.stream.page

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.bumptech.glide.Glide
import com.norrinor.core.models.PostType
import com.norrinor.core.network.Status
import com.norrinor.core.ui.items.ProgressItem
import com.norrinor.core.utils.ScreenUtils
import com.norrinor.core.utils.VerticalSpaceItemDecoration
import com.norrinor.core.utils.socialbar.SocialbarFlexibleAdapter
import com.norrinor.reactions.Reaction
import com.norrinor.stream.R
import com.norrinor.stream.items.AdvPostItem
import com.norrinor.stream.items.AlbumPostItem
import com.norrinor.stream.items.MatchPostItem
import com.norrinor.stream.items.NewsPostItem
import com.norrinor.stream.items.SuggestionPostItem
import com.norrinor.stream.items.VideoPostItem
import com.norrinor.stream.listeners.PostActionListener
import com.norrinor.stream.network.StreamType
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import kotlinx.android.synthetic.main.stream_fragment_page.*
import kotlin.math.roundToInt

class StreamPageFragment : Fragment(),
    SwipeRefreshLayout.OnRefreshListener,
    SocialbarFlexibleAdapter.RWReactionClickListener,
    SocialbarFlexibleAdapter.RWSocialbarShareClickListener,
    FlexibleAdapter.EndlessScrollListener<Any>,
    FlexibleAdapter.OnItemClickListener {
    /**
     * Assigned in onCreate; any access before that throws.
     */
    lateinit var viewmodel: StreamPageViewModel
    /**
     * Built once per fragment instance with no items, so it outlives each view; onViewCreated
     * attaches it to each new recycler view.
     */
    private val adapter = SocialbarFlexibleAdapter<IFlexible<*>>(null, this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.stream_fragment_page, container, false)

    /**
     * The explicit STREAM_TYPE check comes before the cast below, so a missing argument fails with
     * a readable message rather than a cast error.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.containsKey("STREAM_TYPE") != true) {
            throw RuntimeException("Missing STREAM_TYPE extra")
        }
        // Scoped to this fragment, so the same view model survives configuration changes and
        // setStream runs again on each onCreate.
        viewmodel = ViewModelProviders.of(this).get(StreamPageViewModel::class.java)

        val type = arguments?.getSerializable("STREAM_TYPE") as StreamType
        // POST_TYPE is optional: the safe cast yields null when it is absent; ENTITY_ID falls back
        // to 0.
        val postType = arguments?.getSerializable("POST_TYPE") as? PostType
        val entityId = arguments?.getInt("ENTITY_ID", 0) ?: 0
        viewmodel.setStream(type, postType, entityId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to the view lifecycle, so delivery stops when the view is destroyed and resumes
        // for a new view; a null resource is ignored.
        viewmodel.resources.observe(viewLifecycleOwner, Observer { resource ->
            if (resource != null) when (resource.status) {
                Status.SUCCESS -> resource.data?.let { updatedList ->
                    updateEmptyState(updatedList.isEmpty())

                    // keep refreshing while any match in the list has status 2
                    viewmodel.refreshing = updatedList.any {
                        (it as? MatchPostItem)?.model?.entity?.statusId == 2
                    }
                    // With items already shown and no pull-to-refresh running, this emission is
                    // taken as a page append: only entries past the current item count (the
                    // endless progress row not counted) are passed on, so earlier rows are assumed
                    // to be unchanged.
                    if (adapter.itemCount > 0) {
                        if (!swiperefresh_layout.isRefreshing) {
                            // For example, with 20 main items shown and a 30-item list arriving,
                            // indices 20 to 29 are appended, and onLoadMoreComplete also removes
                            // the progress row.
                            val itemsDiff = ArrayList<IFlexible<*>>()
                            updatedList.forEachIndexed { index, item ->
                                if (index >= adapter.mainItemCount) {
                                    itemsDiff.add(item)
                                }
                            }
                            adapter.onLoadMoreComplete(itemsDiff)
                        } else {
                            // During pull-to-refresh the whole list is replaced, so changed or
                            // removed rows are reflected.
                            adapter.updateDataSet(updatedList)
                        }
                    } else {
                        adapter.updateDataSet(updatedList)
                    }
                    // Clears the spinner set by LOADING or onRefresh.
                    swiperefresh_layout.isRefreshing = false
                }
                // The swipe spinner shows for next-page loads too, not only for refreshes.
                Status.LOADING -> swiperefresh_layout.isRefreshing = true
                Status.ERROR -> {
                    swiperefresh_layout.isRefreshing = false
                    // Only a failed next-page load has a progress row to end.
                    if (viewmodel.page > 0) adapter.onLoadMoreComplete(null)
                    // The resource message is shown as is.
                    Toast.makeText(context, resource.message, Toast.LENGTH_SHORT).show()
                }
            }
        })

        // Each NORMAL emission re-registers endless scrolling and calls loadPosts, so a recreated
        // view loads its posts again.
        viewmodel.streamMode.observe(viewLifecycleOwner, Observer {
            when (it) {
                StreamPageViewModel.Companion.StreamMode.NORMAL -> {
                    swiperefresh_layout.isEnabled = true
                    adapter.setEndlessScrollListener(this, ProgressItem())
                    // In FlexibleAdapter, a page shorter than this size ends endless loading.
                    adapter.endlessPageSize = 3
                    viewmodel.loadPosts()
                }
                StreamPageViewModel.Companion.StreamMode.SINGLE -> {
                    // Single mode turns off pull-to-refresh and registers no endless listener, so
                    // only one post loads.
                    swiperefresh_layout.isEnabled = false
                    viewmodel.loadSinglePost()
                }
            }
        })

    }

    /**
     * Runs before onActivityCreated, so the adapter is attached before the observers deliver data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recycler_view.layoutManager = LinearLayoutManager(context)
        swiperefresh_layout.setOnRefreshListener(this)
        adapter.setReactionClickListener(this)
        recycler_view.adapter = adapter
        // 16 dp is converted to pixels and rounded to get the gap between rows.
        recycler_view.addItemDecoration(
            VerticalSpaceItemDecoration(
                ScreenUtils.dpToPx(16f).roundToInt()
            )
        )
    }

    /**
     * Loads the placeholder image only while it has no drawable, at 500x500; the list becomes
     * INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private fun updateEmptyState(empty: Boolean) {
        if (empty) {
            if(placeholder_image.drawable==null) {
                Glide.with(context!!).load(R.drawable.es_genericcont).override(500, 500).into(placeholder_image)
            }
        }
        val visibility = if (empty) View.VISIBLE else View.GONE
        placeholder_image.visibility = visibility
        placeholder_text.visibility = visibility
        recycler_view.visibility = if (empty) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Reaching the end of the stream needs no extra handling here.
     */
    override fun noMoreLoad(newItemsSize: Int) {
    }

    /**
     * The page is raised before loadPosts so the view model asks for the next page; the ERROR
     * branch relies on page > 0 to close the progress row.
     */
    override fun onLoadMore(lastPosition: Int, currentPage: Int) {
        viewmodel.page++
        viewmodel.loadPosts()
    }

    /**
     * Maps the row to a post-type string and id; videos use the video id, not an entity id. Other
     * row types are ignored, and a null reaction means the reaction is removed.
     */
    override fun onReactionClick(position: Int, reaction: Reaction?) {
        val item = adapter.getItem(position)
        val reactionTarget = when (item) {
            is MatchPostItem -> Pair(PostType.MATCH.toString(), item.model.entity.id)
            is NewsPostItem -> Pair(PostType.NEWS.toString(), item.model.entity.id)
            is AlbumPostItem -> Pair(PostType.ALBUM.toString(), item.model.entity.id)
            is VideoPostItem -> Pair(PostType.VIDEO.toString(), item.model.video.id)
            else -> null
        }
        reactionTarget?.let {
            if (reaction == null) viewmodel.deleteReaction(reactionTarget.first, reactionTarget.second)
            else viewmodel.setReaction(reactionTarget.first, reactionTarget.second, reaction.id)
        }
    }

    /**
     * Only match and news rows can be shared, and only when the activity implements
     * PostActionListener. A match subject joins both team names with " - ".
     */
    override fun onShareClick(position: Int) {
        if (activity !is PostActionListener) return
        val shareSubject: String
        val shareText: String
        val item = adapter.getItem(position)
        when (item) {
            is MatchPostItem -> {
                val entity = item.model.entity
                shareSubject = entity.teamA.name + " - " + entity.teamB.name
                shareText = item.model.shareUrl
            }
            is NewsPostItem -> {
                val entity = item.model.entity
                shareSubject = entity.title
                shareText = item.model.shareUrl
            }
            else -> return
        }
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        startActivity(Intent.createChooser(shareIntent, getString(R.string.mc_share)))
    }


    /**
     * Resetting page to 0 while the spinner is on makes the next SUCCESS replace the whole list
     * instead of appending to it.
     */
    override fun onRefresh() {
        swiperefresh_layout.isRefreshing = true
        viewmodel.page = 0
        viewmodel.loadPosts(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns true when the click was handled. Suggestion, match, album and news rows are passed
     * to the activity, while video and ad rows open their URL in an external viewer.
     */
    override fun onItemClick(position: Int): Boolean {
        val listener = activity as? PostActionListener ?: return false
        val item = adapter.getItem(position)
        when (item) {
            is SuggestionPostItem -> {
                listener.onSuggestionClicked(item.model.entity!!)
                return true
            }
            is MatchPostItem -> {
                listener.onMatchClicked(item.model.entity)
                return true
            }
            is AlbumPostItem -> {
                listener.onGalleryClicked(item.model.entity)
                return true
            }
            is NewsPostItem -> {
                listener.onNewsClicked(item.model.entity)
                return true
            }
            is VideoPostItem -> {
                var videoUrl = Uri.parse(item.model.video.url)
                startActivity(Intent(Intent.ACTION_VIEW, videoUrl))
                return true
            }
            is AdvPostItem -> {
                var advUrl = item.model.entity.actionUrl
                if (!advUrl.startsWith("http://") && !advUrl.startsWith("https://")) {
                    advUrl = "http://" + advUrl
                }
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(advUrl)))
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * When the last list held a match with status 2, returning to the screen reloads from page 0.
     */
    override fun onResume() {
        super.onResume()
        if(viewmodel.refreshing){
            onRefresh()
        }
    }

    companion object {
        /**
         * STREAM_TYPE is stored only when type is non-null, and a null type makes onCreate throw.
         * ENTITY_ID is always stored, with 0 as the default.
         */
        fun newInstance(type: StreamType?, postType: PostType? = null, entityId: Int = 0): StreamPageFragment {
            val args = Bundle()
            type?.let {
                args.putSerializable("STREAM_TYPE", it)
            }
            postType?.let {
                args.putSerializable("POST_TYPE", it)
            }
            args.putInt("ENTITY_ID", entityId)
            val fragment = StreamPageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
