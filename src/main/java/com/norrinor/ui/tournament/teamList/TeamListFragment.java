/*
 * Shows a tournament's teams as one swipeable page per group, with tabs titled from groupTitles
 * and an optional banner below. TeamListFragmentBuilder fills the argument fields.
 * onViewInitialized builds the Dagger component that createPresenter draws the TeamListPresenter
 * from. onViewCreated sets the title, pager and tabs, then asks for a banner. The presenter loads
 * the banner asynchronously and returns it through showAdv, which caches it so later views reuse
 * it without loading again.
 */
package com.norrinor.ui.tournament.teamList;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.BindView;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.network.resultModels.AdvKeyPath;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.List;

@FragmentWithArgs
public class TeamListFragment extends BaseMvpFragment implements TeamListView {

    /**
     * Each entry becomes one page, and groupTitles is read at the same index, so groupTitles needs
     * at least as many entries.
     */
    @Arg(bundler = ParcelerArgsBundler.class)
    List<Integer> groupIds;

    @Arg(bundler = ParcelerArgsBundler.class)
    List<String> groupTitles;

    @Arg
    int tournamentId;

    @Arg
    String title;

    @Arg
    String tournamentName;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(com.norrinor.R.id.advBox)
    LinearLayout advBox;

    private FragmentActivity activity;
    private TeamListComponent component;

    @BindColor(com.norrinor.news.R.color.gray_400)
    int normalColor;

    @BindColor(R.color.apptheme)
    int selectedColor;
    private AdvKeyPath.Adv advertisement;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.onFragmentResumed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a com.norrinor.activity.FragmentActivity, or this cast throws;
        // the activity is later used for the action bar, the banner flag and onFragmentResumed.
        activity = (FragmentActivity) getActivity();
    }

    @Override
    public MvpPresenter createPresenter() {
        return providePresenter();
    }

    public TeamListPresenter providePresenter() {
        // Throws NullPointerException if called before onViewInitialized has set component.
        return component.presenter();
    }

    /**
     * The component is created here so that providePresenter() can return a presenter.
     */
    @Override
    protected void onViewInitialized() {
        component = DaggerTeamListComponent.builder()
                .setAppComponent(((NorrinorApp)getActivity().getApplication()).getAppComponent())
                .build();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(title);
        }

        tabLayout.setTabTextColors(normalColor, selectedColor);

        // Keeps up to four pages on each side of the current one alive, so with five or fewer
        // groups no page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new TeamListPagerAdapter(getChildFragmentManager(), groupIds, groupTitles, tournamentId, tournamentName));

        tabLayout.setupWithViewPager(viewPager);
        // Removes every listener on the pager, including any added by setupWithViewPager, so only
        // the tab-sync listener added next remains.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);

        // Tabs are hidden when there is at most one group: one group gives GONE and three give
        // VISIBLE.
        tabLayout.setVisibility(groupIds.size() > 1 ? View.VISIBLE : View.GONE);

        showAdvert();
    }

    private void showAdvert() {

        if (activity.advEnabled) {

            // Load the banner once, afterwards reuse the cached one
            if (advertisement == null) {
                ((TeamListPresenter) presenter).loadAdv();
            } else {
                advertisement.showIn(this, advBox);
            }
        }
    }

    @Override
    public void showAdv(AdvKeyPath.Adv adv) {
        // Caching here lets showAdvert reuse this banner on the next onViewCreated instead of
        // calling loadAdv again.
        advertisement = adv;
        advertisement.setUnitId(getString(R.string.banner_fb_listteam), getString(R.string.banner_am_listteam));
        advertisement.showIn(this, advBox);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_round;
    }

}
