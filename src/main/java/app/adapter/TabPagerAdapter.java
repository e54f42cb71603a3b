package app.adapter;

import g.m.b.c0;
import g.m.b.j0;
import g.m.b.m_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab adapter. Callers fill fragments and titles, which pair up by index and must stay the same
 * length.
 */
public class TabPagerAdapter extends j0 {

    public final List<m_2> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();


    public TabPagerAdapter(c0 fm) {
        super(fm);
    }

    @Override
    public int c() {
        return fragments.size();
    }

    @Override
    public CharSequence e(int position) {
        // Throws if titles has no entry for a position counted from fragments.
        return titles.get(position);
    }
}
