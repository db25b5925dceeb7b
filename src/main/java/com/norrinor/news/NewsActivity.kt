/*
 * Shows a single news item or page whose id comes from the launching intent's URI, and lets the
 * user share it and react to it. onCreate gets a NewsViewModel through Factory, observes its
 * newsLiveData, then assigns the parsed id to pageId or newsId, and that assignment starts the
 * load. Each News the LiveData emits is drawn by renderNews. Sharing goes through shareNews from
 * either the floating button or the menu item. Reactions chosen in the social bar are passed on to
 * the view model's setReaction.
 */
package com.norrinor.news

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.norrinor.androidlightbox.LightboxImageView
import com.norrinor.core.models.News
import com.norrinor.core.utils.StringUtils
import com.norrinor.core.utils.socialbar.SocialBarUtils
import com.norrinor.reactions.Reaction
import com.norrinor.reactions.ReactionButton
import com.norrinor.reactions.ReactionSummary
import java.security.InvalidParameterException

class NewsActivity : AppCompatActivity() {
    private lateinit var viewModel: NewsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_news)

        viewModel =
            ViewModelProviders.of(this, Factory())
                .get(NewsViewModel::class.java)

        // Null emissions are ignored, and every non-null News redraws the whole screen, including
        // the last value LiveData redelivers to a new observer after a configuration change.
        viewModel
            .newsLiveData
            .observe(this, Observer { news ->
                news?.let { news ->
                    renderNews(news)
                }
            })

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val supportActionBar = supportActionBar
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
        collapsingToolbarLayout.setTitleEnabled(false)

        // The activity requires a URI and throws before any content is requested if there is none.
        val data = intent.data ?: throw InvalidParameterException("Invalid intent data")
        val query = data.getQueryParameter("id")

        // A host containing "page" selects the page path and any other host the news path;
        // assigning either property triggers its fetch in NewsViewModel. parseInt throws
        // NumberFormatException for a non-numeric id.
        query?.let {
            if (data.host!!.contains("page")) {
                viewModel.pageId = Integer.parseInt(data.getQueryParameter("id")!!)
            } else {
                viewModel.newsId = Integer.parseInt(data.getQueryParameter("id")!!)
            }
        }

        // Reached when there is no id parameter or it parsed to 0: both ids keep their default of
        // 0, so the user sees a toast and the activity closes.
        if(viewModel.newsId == 0) {
            if(viewModel.pageId == 0) {
                Toast.makeText(this, "Content not found", Toast.LENGTH_SHORT).show()
                finish()
            }
        }

        val shareFab = findViewById<FloatingActionButton>(R.id.shareFab)
        shareFab.setOnClickListener {
            shareNews()
        }
    }

    /**
     * Kept so the app bar offset listener in renderNews can toggle the share item; it stays null
     * until onCreateOptionsMenu runs.
     */
    private var menu: Menu? = null

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menu = menu
        menuInflater.inflate(R.menu.share_menu, menu)
        // Hidden at first; the offset listener shows it once the toolbar is fully collapsed and
        // there is something to share.
        menu?.findItem(R.id.share)?.setVisible(false)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            // Shares, then falls through to the superclass result instead of returning true.
            R.id.share -> {
                shareNews()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun renderNews(news: News) {
        // An empty image URL hides the cover entirely instead of showing the placeholder color.
        if (news.image.isNotEmpty()) {
            findViewById<LightboxImageView>(R.id.cover).let {
                it.visibility = View.VISIBLE

                Glide
                    .with(this)
                    .load(news.image)
                    .placeholder(R.color.gray_800)
                    .centerCrop()
                    .crossFade(500)
                    .into(it)

                it.setLightboxImageUrl(news.image)
            }
        } else {
            findViewById<LightboxImageView>(R.id.cover).let {
                it.visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.newsTitle).text = news.title

        // Comparing with === true treats a null description and an empty one alike, so both hide
        // the subtitle.
        if(news.description?.isNotEmpty() === true) {
            findViewById<TextView>(R.id.newsSubtitle).text = news.description
        } else {
            findViewById<TextView>(R.id.newsSubtitle).visibility = View.GONE
        }

        if (news.date?.isNotEmpty() === true) {
            findViewById<TextView>(R.id.newsDate).text = StringUtils.formatDate(news.date)
        } else {
            findViewById<TextView>(R.id.newsDate).visibility = View.GONE
        }

        val webView = findViewById<WebView>(R.id.newsWebView)
        webView.loadUrl("about:blank") // To clear the buffer
        // Consuming every long click here keeps the WebView from acting on long presses.
        webView.setOnLongClickListener { true }
        webView.isLongClickable = false
        webView.isHapticFeedbackEnabled = false

        val settings = webView.settings
        settings.javaScriptEnabled = true

        val coordinator = findViewById<CoordinatorLayout>(R.id.coordinator)
        // The HTML is loaded 300 ms after the coordinator's next layout pass. The listener removes
        // itself on its first call, so later layouts do not load it again.
        coordinator.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                coordinator.viewTreeObserver.removeOnGlobalLayoutListener(this)
                Handler().postDelayed({
                    // If the lookup returns null when the delayed task runs, nothing is loaded.
                    findViewById<WebView?>(R.id.newsWebView)?.loadData(news.newsHtml, "text/html; charset=utf-8", "UTF-8")
                }, 300)
            }
        })

        // A null or empty webUrl means there is nothing to share, so the button, its label and the
        // menu item are all kept hidden.
        val shouldShowShare = news.webUrl?.isNotEmpty() === true

        if (shouldShowShare) findViewById<FloatingActionButton>(R.id.shareFab).show() else findViewById<FloatingActionButton>(R.id.shareFab).hide()
        findViewById<TextView>(R.id.shareFabLabel).visibility = if (shouldShowShare) View.VISIBLE else View.GONE

        findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (menu?.findItem(R.id.share) != null) {
                // scrollRange is the negated collapsing-toolbar height, and the item shows only at
                // offset scrollRange plus the toolbar height, the fully collapsed position. For
                // example, a 600 px collapsing layout and a 150 px toolbar give scrollRange -600,
                // so the item appears at offset -450.
                val scrollRange = -findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).height
                menu?.findItem(R.id.share)?.setVisible(verticalOffset == scrollRange + findViewById<Toolbar>(R.id.toolbar).height && shouldShowShare)
            }
        })

        // Without reaction info, both the separator and the reaction bar are removed from the
        // layout.
        findViewById<View>(R.id.reactionBarSeparator).visibility = if (news.reaction == null) View.GONE else View.VISIBLE
        findViewById<FrameLayout>(R.id.reactionBar).visibility = if (news.reaction == null) View.GONE else View.VISIBLE

        news.reaction?.let {
            SocialBarUtils().bind(
                    reactionButton = this.findViewById<ReactionButton>(R.id.reaction_button),
                    reactionSummary = this.findViewById<ReactionSummary>(R.id.reaction_summary),
                    reactionInfo = it,
                    listener = object : SocialBarUtils.ReactionSelectedListener {
                        // A null reaction is passed through as well, and NewsViewModel turns it
                        // into a delete request.
                        override fun onReactionSelected(reaction: Reaction?) {
                            this@NewsActivity.viewModel.setReaction(reaction)
                        }
                    }
            )
        }
    }

    private fun shareNews() {
        // Does nothing until a News has loaded; the chooser gets the title as subject and the web
        // URL as body text.
        if (viewModel.newsLiveData.value !== null) {
            val post = viewModel.newsLiveData.value as News

            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, post.title)
            intent.putExtra(Intent.EXTRA_TEXT, post.webUrl)

            startActivity(Intent.createChooser(intent, getString(R.string.share)))
        }
    }
}
