package app.stickers.listeners;

public abstract class UpNavigationActivity extends g.b.c.j_2 {
    /**
     * Always returns true after delegating to onBackPressed, for every subclass.
     */
    @Override
    public boolean x() {
        this.onBackPressed();
        return true;
    }
}
