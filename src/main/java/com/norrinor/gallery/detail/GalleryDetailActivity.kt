/*
 * Shows one gallery album as a photo grid. The gallery id parsed from the launch URI goes to
 * GalleryDetailViewModel, whose gallery and permissions LiveData drive the grid, the empty state,
 * the reaction bar and the add-photo button. Upload progress arrives as local broadcasts: a start
 * inserts a loading tile at the top, and a finish or failure asks the view model to reload.
 * Tapping a photo opens it, and a long press offers deletion when DELETE is granted. The button
 * checks permissions before launching the photo chooser, whose result is handed back together with
 * the gallery id.
 */
package com.norrinor.gallery.detail

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.norrinor.core.extensions.isTablet
import com.norrinor.core.models.EnjPermissions
import com.norrinor.core.models.Gallery
import com.norrinor.core.models.Photo
import com.norrinor.core.network.Resource
import com.norrinor.core.network.Status
import com.norrinor.core.utils.EnjDialog
import com.norrinor.core.utils.GridSpacingItemDecoration
import com.norrinor.core.utils.PhotoChooser
import com.norrinor.core.utils.ScreenUtils
import com.norrinor.core.utils.socialbar.SocialBarUtils
import com.norrinor.gallery.R
import com.norrinor.gallery.items.PhotoItem
import com.norrinor.gallery.items.UploadLoadingItem
import com.norrinor.reactions.Reaction
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import kotlinx.android.synthetic.main.activity_gallery.*
import kotlin.math.roundToInt

class GalleryDetailActivity : AppCompatActivity(),
    FlexibleAdapter.OnItemClickListener, FlexibleAdapter.OnItemLongClickListener {

    private lateinit var viewModel: GalleryDetailViewModel
    /**
     * Starts with no items; passing this as the listener delivers the adapter's click and
     * long-click callbacks to this activity.
     */
    private val adapter = FlexibleAdapter<IFlexible<*>>(null, this)
    /**
     * Lazy, so the chooser is built only on first use; request code 1689 travels with the activity
     * results that onActivityResult forwards to it.
     */
    private val photoChooser by lazy { PhotoChooser(activity = this, requestCode = 1689) }

    /**
     * Registered in onCreate and unregistered in onDestroy; a missing or unknown action value
     * (defaulting to -1) matches no branch and is ignored.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 0: upload started, 1: upload finished, 2: upload failed
            when (intent.getIntExtra("broadcast_action", -1)) {
                0 -> {
                    // The empty state may have hidden the grid, so it is shown again before the
                    // loading tile is inserted.
                    showPhotoGrid()
                    // Position 0 puts the tile first; nothing here removes it, but the next
                    // successful load replaces the whole data set and drops it.
                    adapter.addItem(0, UploadLoadingItem())
                    recyclerView.scrollToPosition(0)
                }
                1 -> {
                    viewModel.refresh()
                }
                2 -> {
                    viewModel.refresh()
                    Toast.makeText(context, "Upload Error", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        setSupportActionBar(toolbar)
        // ViewModelProviders keeps the same view model across configuration changes, so loaded
        // data survives rotation.
        viewModel = ViewModelProviders.of(this).get(GalleryDetailViewModel::class.java)

        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
            IntentFilter("upload_image_broadcast"))

        toolbar.subtitle = getString(R.string.album).toUpperCase()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerView.setHasFixedSize(true)
        val columnsCount = if (isTablet()) 3 else 4
        recyclerView.layoutManager = GridLayoutManager(this, columnsCount)
        // Uses the same column count as the layout manager so the spacing lines up with the grid
        // columns.
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                columnsCount, ScreenUtils.dpToPx(1.5f).roundToInt(), false
            )
        )
        recyclerView.adapter = adapter

        // Both observers are bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.getGalleryLiveData().observe(this, Observer { handleResource(it) })
        viewModel.getPermissionsLiveData().observe(this, Observer { updateFabVisibility(it) })

        fab.setOnClickListener { pickPhotoWithPermission() }

        // Expects a launch URI with a numeric id query parameter, for example ...?id=42 giving
        // galleryId 42. A missing URI or parameter throws at !!, and a non-numeric value throws
        // from toInt.
        val intentData = intent.data!!.getQueryParameter("id")
        viewModel.galleryId = intentData!!.toInt()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    fun pickPhoto() {
        photoChooser.launch()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without an Intent, such as a cancelled pick, never reach the chooser.
        if (data != null) {
            photoChooser.handleActivityResult(requestCode, resultCode, data, viewModel.galleryId)
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands off to the dispatcher extension, which opens the chooser only when the pick
        // request's permissions were all granted.
        handlePermissionResult(requestCode, grantResults)
    }

    override fun onItemClick(position: Int): Boolean {
        // The safe cast skips non-photo rows such as the upload loading tile, and returning false
        // reports the click as unhandled.
        val photoItem = adapter.getItem(position) as? PhotoItem
        if (photoItem != null) {
            viewModel.openPhoto(this, photoItem.model)
            return true
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onItemLongClick(position: Int) {
        val photo = (adapter.getItem(position) as? PhotoItem)?.model ?: return
        // Reads the latest permissions value directly; if none has arrived yet, the null check
        // fails and the long press does nothing.
        if (viewModel.getPermissionsLiveData().value?.contains(EnjPermissions.DELETE) == true) {
            val items = arrayOf<CharSequence>(getString(R.string.delete))
            // The list holds a single entry, so index 0 is always the delete action.
            AlertDialog.Builder(this)
                .setItems(items) { _, pos -> if (pos == 0) openDeleteConfirmDialog(photo) }
                .show()
        }
    }

    private fun openDeleteConfirmDialog(photo: Photo) {
        // The deletion runs only from the positive button; cancelling or dismissing leaves the
        // photo in place.
        EnjDialog.showDialog(
            this,
            headerColor = R.color.red_500,
            headerIconRes = R.drawable.ic_delete_white_24dp,
            titleRes = R.string.delete_photo_confirm,
            positiveButtonTextRes = R.string.delete,
            negativeButtonTextRes = R.string.cancel,
            positiveCallback = { viewModel.deletePhoto(photo.id) }
        )
    }

    private fun handleResource(resource: Resource<Gallery>?) {
        // A null resource is ignored.
        resource ?: return
        when (resource.status) {
            Status.LOADING -> {
                swipeRefreshLayout.isRefreshing = true
                reactionBar.visibility = View.GONE
            }
            Status.SUCCESS -> {
                swipeRefreshLayout.isRefreshing = false
                // Pull-to-refresh is turned off after a successful load, so later reloads come
                // from the upload broadcasts calling viewModel.refresh.
                swipeRefreshLayout.isEnabled = false
                resource.data?.let { gallery ->
                    if (gallery.photos.isEmpty()) showEmptyState()
                    else showPhotoGrid()

                    toolbar.title = gallery.title.capitalize()
                    reactionBar.visibility = View.VISIBLE
                    SocialBarUtils().bind(reactionButton = reaction_button,
                        reactionSummary = reaction_summary,
                        reactionInfo = gallery.reaction,
                        listener = object : SocialBarUtils.ReactionSelectedListener {
                            override fun onReactionSelected(reaction: Reaction?) {
                                viewModel.setReaction(reaction)
                            }
                        })
                    // Replaces every item, including any upload loading tile; true animates the
                    // change.
                    adapter.updateDataSet(gallery.photos.map { PhotoItem(it) }, true)
                }
            }
            // The grid keeps whatever it last showed, and only the resource's message is surfaced.
            Status.ERROR -> {
                reactionBar.visibility = View.GONE
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun updateFabVisibility(permissions: List<EnjPermissions>?) {
        // Until permissions arrive, the button and label keep their layout defaults.
        permissions ?: return
        if (permissions.contains(EnjPermissions.CREATE)) fab.show()
        else fab.hide()
        // The label follows the same CREATE check as the button.
        fabLabel.visibility = if (permissions.contains(EnjPermissions.CREATE)) View.VISIBLE else View.GONE
    }

    private fun showEmptyState() {
        placeholderBox.visibility = View.VISIBLE
        // Glide loads the placeholder artwork asynchronously into the empty-state image.
        Glide.with(this).load(R.drawable.es_nophotos).centerCrop().into(placeholderImage)
        placeholderDesc.text = getString(R.string.no_photos_data)
        recyclerView.visibility = View.GONE
    }

    /**
     * Used both by non-empty loads and by an upload start, which needs the grid visible for its
     * loading tile.
     */
    private fun showPhotoGrid() {
        placeholderBox.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    companion object {

    }
}
