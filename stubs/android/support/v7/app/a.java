// Stand-in for the obfuscated support library's action bar: hands on to android.app.ActionBar.
package android.support.v7.app;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;

public class a {

    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    public void a(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void b(boolean homeAsUp) {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void c(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void d(boolean showCustom) {
        bar.setDisplayShowCustomEnabled(showCustom);
    }

    public void e(boolean homeEnabled) {
        bar.setHomeButtonEnabled(homeEnabled);
    }

    public void a(View view) {
        bar.setCustomView(view);
    }

    public View a() {
        return bar.getCustomView();
    }

    public void a(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }
}
