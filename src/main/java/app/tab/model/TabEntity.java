package app.tab.model;

/**
 * Plain holder for a tab's title and icon values, returned by b(), a() and c().
 */
public class TabEntity implements com.flyco.tablayout.a.a_2 {
    public String title;
    public int selectedIcon,unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon){
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String b() {
        return title;
    }

    @Override
    public int a() {
        return selectedIcon;
    }

    @Override
    public int c() {
        return unselectedIcon;
    }
}
