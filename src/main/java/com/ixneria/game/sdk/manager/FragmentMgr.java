/*
 * Keeps one shared registry of the SDK's page fragments and a bounded history of page switches,
 * and turns navigation requests into index-based listener callbacks. getFragments fills the
 * fragment list, and the order of that list sets the index passed to
 * OnFragmentChangeListener.onChange. toFragment finds a fragment by matching its tag to a
 * FragmentId value, notifies the listener, and then pushes or pops a FragmentInfo on the history.
 * toLast uses that history to step back one page. Navigation finds nothing until getFragments has
 * run, and finds nothing again after clear.
 */
package com.ixneria.game.sdk.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.game.sdk.constants.FragmentId;
import com.ixneria.game.sdk.fragments.WzBindPhoneFragment;
import com.ixneria.game.sdk.fragments.WzFastTaskDetailFragment;
import com.ixneria.game.sdk.fragments.WzFastTaskFragment;
import com.ixneria.game.sdk.fragments.WzFastTaskTypeFragment;
import com.ixneria.game.sdk.fragments.WzGameDetailFragment;
import com.ixneria.game.sdk.fragments.WzGameFragment;
import com.ixneria.game.sdk.fragments.WzGameTaskFragment;
import com.ixneria.game.sdk.fragments.WzGameTypeFragment;
import com.ixneria.game.sdk.fragments.WzGoldFragment;
import com.ixneria.game.sdk.fragments.WzMyTaskFragment;
import com.ixneria.game.sdk.fragments.WzPersonalFragment;
import com.ixneria.game.sdk.fragments.WzScreenDetailFragment;
import com.ixneria.game.sdk.fragments.WzScreenshotTaskFragment;
import com.ixneria.game.sdk.fragments.WzSignFragment;
import com.ixneria.game.sdk.fragments.WzTaskFragment;
import com.ixneria.game.sdk.fragments.WzTaskWebViewFragment;
import com.ixneria.game.sdk.listener.OnFragmentChangeListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentMgr {

    private static FragmentMgr instance;


    private List<FragmentInfo> fragmentStack = new ArrayList<>();
    /**
     * Every element is cast to WzBaseFragment, so only such fragments may be added; a fragment's
     * index here is what the listener receives.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private OnFragmentChangeListener mFragmentChangeListener;

    private FragmentMgr() {
    }


    public static FragmentMgr getInstance() {
        if (instance == null) {
            instance = new FragmentMgr();
        }
        return instance;
    }


    public void setOnFragmentChangeListener(OnFragmentChangeListener l) {
        mFragmentChangeListener = l;
    }


    public void toFragment(FragmentId fragmentId, int position) {
        toFragment(fragmentId, null, position);
    }

    public void toFragment(FragmentId fragmentId) {
        FragmentInfo curFragmentInfo = getCurFragmentInfo();
        // With no history yet, -5 is passed as the position; otherwise the new page inherits the
        // current entry's position.
        int position = curFragmentInfo == null ? -5 : curFragmentInfo.position;
        toFragment(fragmentId, null, position);
    }

    public void toFragment(FragmentInfo fragmentInfo) {
        toFragment(fragmentInfo.id, fragmentInfo.bundle, fragmentInfo.position, false);
    }

    public void toFragment(FragmentInfo fragmentInfo, boolean isBack) {
        toFragment(fragmentInfo.id, fragmentInfo.bundle, fragmentInfo.position, isBack);
    }


    public void toFragment(FragmentId fragmentId, Bundle bundle, int position) {
        toFragment(fragmentId, bundle, position, false);
    }


    public void toFragment(FragmentId fragmentId, Bundle bundle) {
        FragmentInfo curFragmentInfo = getCurFragmentInfo();
        int position = curFragmentInfo == null ? -5 : curFragmentInfo.position;
        toFragment(fragmentId, bundle, position, false);
    }


    /**
     * Applies the bundle to each fragment whose tag equals fragmentId's value, reports that
     * fragment's list index and the position to the listener, then records the step. With isBack
     * set, the top history entry is removed instead of a new one being pushed. An unknown id
     * matches nothing, so neither the listener nor the history changes.
     */
    public void toFragment(FragmentId fragmentId, Bundle bundle, int position, boolean isBack) {
        for (int i = 0; i < fragments.size(); i++) {
            WzBaseFragment baseFragment = (WzBaseFragment) fragments.get(i);
            if (fragmentId.getValue().equals(baseFragment.tag)) {
                // A null bundle leaves the fragment's earlier arguments in place.
                if (bundle != null) {
                    baseFragment.setArguments(bundle);
                }

                // Read before the history is updated, so this is the page being left, not the
                // target.
                Fragment curFragment = getCurFragment();

                // Moving from one web-view page to another only refreshes the existing web view in
                // place, and the listener is not told of a page change.
                if (baseFragment instanceof WzTaskWebViewFragment && curFragment != null && curFragment instanceof WzTaskWebViewFragment) {
                    ((WzTaskWebViewFragment) baseFragment).updateWebView();
                } else if (mFragmentChangeListener != null) {
                    mFragmentChangeListener.onChange(i, position);
                }

                // The bundle is stored with the entry so that a later toLast can apply it again.
                if (!isBack) {
                    addStack(fragmentId, bundle, position);
                } else {
                    fragmentStack.remove(fragmentStack.size() - 1);

                }


            }

        }
    }


    /**
     * Keeps at most 10 entries: when 10 are already stored, the oldest is dropped before the new
     * one is added, so after 11 pushes entries 2 through 11 remain.
     */
    private void addStack(FragmentId fragmentId, Bundle bundle, int position) {
        if (fragmentStack.size() >= 10) {
            fragmentStack.remove(0);
        }

        fragmentStack.add(new FragmentInfo(fragmentId, bundle, position));
    }


    public FragmentInfo getCurFragmentInfo() {
        if (fragmentStack.size() == 0)
            return null;
        return fragmentStack.get(fragmentStack.size() - 1);
    }


    /**
     * Resolves the newest history entry to its fragment instance; null when the history is empty
     * or no fragment carries that id's tag.
     */
    public Fragment getCurFragment() {
        if (fragmentStack.size() == 0)
            return null;
        return getFragmentById(fragmentStack.get(fragmentStack.size() - 1).id);
    }


    public Fragment getFragmentById(FragmentId id) {
        for (int i = 0; i < fragments.size(); i++) {
            WzBaseFragment baseFragment = (WzBaseFragment) fragments.get(i);
            if (id.getValue().equals(baseFragment.tag)) {
                return baseFragment;
            }
        }

        return null;
    }


    /**
     * Appends sixteen fragment instances to the shared list and returns that list itself; their
     * order fixes the indexes used by onChange and getPosition.
     */
    public List<Fragment> getFragments() {
        fragments.add(new WzTaskFragment());
        fragments.add(new WzGoldFragment());
        fragments.add(new WzPersonalFragment());
        fragments.add(new WzSignFragment());

        fragments.add(new WzMyTaskFragment());

        fragments.add(new WzFastTaskFragment());
        fragments.add(new WzFastTaskTypeFragment());
        fragments.add(new WzGameFragment());
        fragments.add(new WzGameTypeFragment());
        fragments.add(new WzGameTaskFragment());
        fragments.add(new WzScreenDetailFragment());
        fragments.add(new WzScreenshotTaskFragment());
        WzTaskWebViewFragment webViewFragment = new WzTaskWebViewFragment();
        webViewFragment.setArguments(new Bundle());
        fragments.add(webViewFragment);

        fragments.add(new WzGameDetailFragment());
        fragments.add(new WzFastTaskDetailFragment());
        fragments.add(new WzBindPhoneFragment());

        return fragments;
    }


    /**
     * Returns the index of the first fragment whose tag matches; 0 when nothing matches, which
     * looks the same as a match on the first fragment.
     */
    public int getPosition(FragmentId id) {
        for (int i = 0; i < fragments.size(); i++) {
            if (((WzBaseFragment) fragments.get(i)).tag.equals(id.getValue())) {
                return i;
            }
        }

        return 0;
    }

    public int getPosition(String tag) {
        for (int i = 0; i < fragments.size(); i++) {
            if (((WzBaseFragment) fragments.get(i)).tag.equals(tag)) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Steps back one page. With history [A, B], it navigates to A with isBack set, which removes B
     * and leaves [A], then asks the listener to update its UI for A's position. It needs at least
     * two entries and a listener already set, since the listener is called without a null check.
     */
    public void toLast() {
        if (fragmentStack.size() < 2)
            return;
        FragmentInfo fragmentInfo = fragmentStack.get(fragmentStack.size() - 2);
        toFragment(fragmentInfo, true);
        mFragmentChangeListener.onChangeUi(fragmentInfo.position);
    }


    /**
     * Empties both the history and the fragment list, so getFragments must run again before any
     * toFragment call can find a page.
     */
    public void clear() {
        fragmentStack.clear();
        fragments.clear();
    }


    /**
     * One history entry: the target page, its arguments and the position passed along with it.
     */
    public class FragmentInfo {
        public FragmentId id;
        public int position;
        public Bundle bundle;

        public FragmentInfo(FragmentId id, Bundle bundle, int position) {
            this.id = id;
            this.position = position;
            this.bundle = bundle;
        }

        @Override
        public String toString() {
            return "FragmentInfo{" +
                    "id=" + id +
                    ", position=" + position +
                    ", bundle=" + bundle +
                    '}';
        }
    }

}
