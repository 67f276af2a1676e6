package app.playlist.ui.pager;

import c.n.c.b0;
import c.n.c.g0;

public class FixedPagerAdapter extends g0 {

    // Number of pages shown.
    public int count;

    /**
     * count is set once here and returned as is by d().
     */
    public FixedPagerAdapter(b0 fm, int c) {

        super(fm);
        count = c;
    }


    @Override
    public int d() {


        return count;
    }

}
