// Stand-in for the support library's DrawerLayout: a FrameLayout whose child with
// layout_gravity="start" is the drawer, shown while open and gone while closed.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    private DrawerListener listener;
    private Drawable shadow;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(GONE);
        }
    }

    private static boolean isDrawer(View child) {
        return ((LayoutParams) child.getLayoutParams()).gravity == Gravity.START;
    }

    public View findDrawer() {
        for (int index = 0; index < getChildCount(); index++) {
            if (isDrawer(getChildAt(index))) {
                return getChildAt(index);
            }
        }
        return null;
    }

    /** Opens the drawer; the listener hears of it once the change is drawn, as after the slide. */
    public void openDrawer(View drawer) {
        if (!isDrawerOpen(drawer)) {
            drawer.setVisibility(VISIBLE);
            post(() -> {
                if (listener != null) listener.onDrawerOpened(drawer);
            });
        }
    }

    public void closeDrawer(View drawer) {
        if (isDrawerOpen(drawer)) {
            drawer.setVisibility(GONE);
            post(() -> {
                if (listener != null) listener.onDrawerClosed(drawer);
            });
        }
    }

    public boolean isDrawerOpen(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    /**
     * The gravity argument is ignored and the shadow is always drawn at the drawer's right edge.
     * The support library uses gravity to choose which drawer gets the shadow.
     */
    public void setDrawerShadow(int shadowResId, int gravity) {
        shadow = getContext().getDrawable(shadowResId);
        invalidate();
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View drawer = findDrawer();
        if (shadow != null && drawer != null && isDrawerOpen(drawer)) {
            shadow.setBounds(drawer.getRight(), drawer.getTop(),
                    drawer.getRight() + shadow.getIntrinsicWidth(), drawer.getBottom());
            shadow.draw(canvas);
        }
    }

    /**
     * Only open and closed events exist here; the support library's listener also reports slide
     * offsets and state changes.
     */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }
}
