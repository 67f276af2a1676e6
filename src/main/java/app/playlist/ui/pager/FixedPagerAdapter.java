package app.playlist.ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FixedPagerAdapter extends FragmentPagerAdapter {

    // Number of pages shown.
    public int count;

    /**
     * count is set once here and returned as is by getCount().
     */
    public FixedPagerAdapter(FragmentManager fm, int pageCount) {

        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        count = pageCount;
    }


    @Override
    public int getCount() {


        return count;
    }

    // The page index is the tab index: Playlists, Songs, Albums, Artists, Genres.
    @Override
    public Fragment getItem(int position) {
        return LibraryPageFragment.newInstance(position);
    }

}
