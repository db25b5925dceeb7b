/*
 * Shows a grid of photo albums belonging to the entity named in the launching intent's URI, and
 * lets the user create, rename or delete albums depending on permissions. onCreate builds the grid
 * and observes two LiveData streams from the view model, then reads the "entity" and "id" query
 * parameters into viewModel.entityInfo. Gallery resources drive the refresh spinner, the
 * empty-state placeholder and the adapter contents. Permissions drive the add button and which
 * long-press options appear. The dialogs pass entered names or confirmations back to the view
 * model.
 */
package com.norrinor.gallery.list

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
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
import com.norrinor.core.models.GalleryEntityType
import com.norrinor.core.network.Resource
import com.norrinor.core.network.Status
import com.norrinor.core.utils.EnjDialog
import com.norrinor.gallery.R
import com.norrinor.gallery.items.GalleryItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import kotlinx.android.synthetic.main.activity_gallery.*
import kotlin.math.roundToInt

class GalleryListActivity : AppCompatActivity(), FlexibleAdapter.OnItemClickListener, FlexibleAdapter.OnItemLongClickListener {
    private lateinit var viewModel: GalleryListViewModel
    /**
     * The activity is passed as the adapter's listener object, so it receives taps and long
     * presses through the two interfaces it implements.
     */
    private val adapter = FlexibleAdapter<IFlexible<*>>(null, this)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_gallery)
        setSupportActionBar(toolbar)
        viewModel = ViewModelProviders.of(this).get(GalleryListViewModel::class.java)
        reactionBar.setVisibility(View.GONE)
        reactionBarSeparator.setVisibility(View.GONE)
        toolbar.setTitle(getString(R.string.photo_album))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Pull-to-refresh stays disabled; the layout is enabled only while a LOADING resource is
        // shown, so that its spinner can display.
        swipeRefreshLayout.setEnabled(false)

        recyclerView.setHasFixedSize(true)
        // Phones get three columns and tablets get two.
        var columns = 3
        if ( isTablet() ){
            columns = 2
        }
        recyclerView.setLayoutManager(GridLayoutManager(this, columns))
        // The spacing is 1.5 dp converted to pixels and rounded. For example, 4.5 px becomes 5.
        recyclerView.addItemDecoration(com.norrinor.core.utils.GridSpacingItemDecoration(columns, com.norrinor.core.utils.ScreenUtils.dpToPx(1.5f).roundToInt(), false))
        recyclerView.setAdapter(adapter)

        viewModel.galleriesLiveData.observe(this, Observer<Resource<List<Gallery>>>{ resource ->
            if (resource != null) {
                when (resource.status) {
                    Status.LOADING -> {
                        swipeRefreshLayout.setEnabled(true)
                        swipeRefreshLayout.setRefreshing(true)
                    }
                    Status.SUCCESS -> {
                        swipeRefreshLayout.setRefreshing(false)
                        swipeRefreshLayout.setEnabled(false)
                        // A SUCCESS resource with null data changes nothing, so the previous list
                        // or placeholder stays on screen.
                        resource.data?.let { galleries ->
                            if(galleries.isEmpty()){
                                displayEmptyState()
                            }else{
                                displayList()
                            }
                            val items = ArrayList<GalleryItem>()
                            for (gallery in galleries) {
                                items.add(GalleryItem(gallery))
                            }
                            // The adapter is replaced with one GalleryItem per gallery. An empty
                            // list clears the grid.
                            adapter.updateDataSet(items, true)
                        }
                    }
                    Status.ERROR -> {
                        swipeRefreshLayout.setRefreshing(false)
                        swipeRefreshLayout.setEnabled(false)
                        // An error keeps the items that were already shown and only reports the
                        // message.
                        Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // A null resource is treated as no data and shows the placeholder.
            if (resource == null) {
                displayEmptyState()
            }
        })

        viewModel.permissionsLiveData.observe(this, Observer { permissions ->
            permissions ?: return@Observer
            if(permissions.contains(EnjPermissions.CREATE))
                fab.show()
            else
                fab.hide()
            fabLabel.visibility = if (permissions.contains(EnjPermissions.CREATE)) View.VISIBLE else View.GONE
        })

        fab.setOnClickListener {
            // Permissions are checked again at click time, because the button's visibility may lag
            // behind the current value.
            var permissions = viewModel.permissionsLiveData.value
            if(permissions != null && permissions.contains(EnjPermissions.CREATE)) {
                openCreateDialog()
            }
        }

        // The intent must carry a data URI with both "entity" and "id" parameters. The id must
        // parse as an Int, or toInt throws NumberFormatException.
        val entityType = intent.data!!.getQueryParameter("entity")!!
        val entityGalType = GalleryEntityType.fromString(entityType)
        val idStr = intent.data!!.getQueryParameter("id")!!
        val idInt = idStr.toInt()
        viewModel.entityInfo = Pair(entityGalType, idInt)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returns true only when the clicked position holds a gallery item and the gallery was opened.
     */
    override fun onItemClick(position: Int): Boolean {
        // The safe cast yields null for any entry that is not a GalleryItem, and then the click is
        // reported as unhandled.
        val item = adapter.getItem(position) as? GalleryItem
        return if (item != null) {
            viewModel.openGallery(this, item.model.id)
            true
        }else
            false
    }

    override fun onItemLongClick(position: Int) {
        val item = adapter.getItem(position) as? GalleryItem
        item?.let {
            val gallery = it.model

            // Filter permissions
            val hasDelete = viewModel.permissionsLiveData.value?.contains(EnjPermissions.DELETE) ?: false
            val hasEdit = viewModel.permissionsLiveData.value?.contains(EnjPermissions.EDIT) ?: false

            // With neither permission, no menu is shown.
            if(!hasDelete && !hasEdit){
                return
            }

            // The options are added in a fixed order, delete then rename. The index passed to the
            // click handler depends on this order.
            val options = ArrayList<CharSequence>()

            if(hasDelete){
                options.add(getString(R.string.delete))
            }

            if(hasEdit){
                options.add(getString(R.string.rename))
            }

            val dialog = AlertDialog.Builder(this)
            dialog.setItems(options.toTypedArray()) { _, which ->
                when (which) {
                    // Index 0 is delete when delete is allowed. Otherwise it is rename, because
                    // only rename was listed. For example, with only EDIT the options are
                    // [rename], and tapping index 0 opens the edit dialog.
                    0 -> {
                        if (hasDelete)
                            openDeleteConfirmDialog(gallery)
                        else if (hasEdit)
                            openEditDialog(gallery)
                    }

                    // Index 1 exists only when both options were added, so it is always rename.
                    1 -> {
                        openEditDialog(gallery)
                    }
                }
            }.show()
        }
    }

    private fun openCreateDialog(){
        EnjDialog.showInputDialog(
            this,
            R.color.green_500,
            R.drawable.ic_add_to_photos_white_24px,
            R.string.create_album,
            R.string.enter_album_name_prompt,
            R.string.name,
            "",
            3,
            30,
            android.R.string.ok,
            R.string.cancel,
            { name ->
                viewModel.createAlbum(name)
            }
        )
    }

    private fun openEditDialog(gallery: Gallery){
        // The input is prefilled with the current title. On confirm, the new name and the gallery
        // id go to the view model.
        EnjDialog.showInputDialog(
            this,
            R.color.yellow_700,
            R.drawable.ic_mode_edit_white_24px,
            R.string.album_rename,
            R.string.album_rename_prompt,
            R.string.name,
            gallery.title,
            3,
            30,
            R.string.rename,
            R.string.cancel,
            { newName ->
                viewModel.renameAlbum(gallery.id, newName)
            }
        )
    }

    private fun openDeleteConfirmDialog(gallery: Gallery){
        // The album is deleted only through the confirm callback. Cancelling leaves it untouched.
        EnjDialog.showDialog(
            this,
            R.color.red_500,
            R.drawable.ic_delete_white_24dp,
            R.string.delete_album_confirm,
            R.string.delete_album_consequences_msg,
            R.string.delete,
            R.string.cancel,
            { viewModel.deleteAlbum(gallery.id) }
        )
    }

    private fun displayEmptyState() {
        // The placeholder image is loaded through Glide, so the request is tied to this activity's
        // lifecycle.
        placeholderBox.setVisibility(View.VISIBLE)
        Glide.with(this)
            .load(R.drawable.es_nophotos)
            .centerCrop()
            .into(placeholderImage)
        placeholderDesc.setText(getString(R.string.no_gallery_data))

        // The grid is hidden so that the placeholder replaces it. displayList reverses both
        // visibilities.
        recyclerView.setVisibility(View.GONE)
    }

    private fun displayList(){
        recyclerView.setVisibility(View.VISIBLE)
        placeholderBox.setVisibility(View.GONE)
    }
}
