/*
 * Base activity whose Up action behaves like Back and reports it as handled.
 */
package app.stickers.listeners;

public abstract class UpNavigationActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }
}
