// Stand-in for the skin-support FlycoTabLayout scale-tab widget (skin.support.flycotablayout, not served here): only the members the app calls.
package skin.support.flycotablayout.widget.ScaleTabLayout;

/** Told when a tab is selected or selected again. */
public interface OnTabSelectListener extends com.flyco.tablayout.listener.OnTabSelectListener {
    @Override
    void onTabSelect(int position);

    @Override
    void onTabReselect(int position);
}
