package app.common.core.model;

/**
 * Plain holder for a tab's title and icon values, returned by getTabTitle(), getTabSelectedIcon() and
 * getTabUnselectedIcon().
 */
public class TabEntity implements com.flyco.tablayout.listener.CustomTabEntity {
    public String title;
    public int selectedIcon,unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon){
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
