/*
 * Describes one tab for the tab layout through CustomTabEntity: its title, plus icon values for
 * the selected and unselected states. Equality and hashing both use all three fields.
 */
package app.bean;

import com.lanvotra.youliao.zidingyi.tablayout.listener.CustomTabEntity;

import java.util.Objects;

public class TabItem implements CustomTabEntity {
    public String title;
    public int selectedIcon;
    public int unSelectedIcon;

    public TabItem(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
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
        return unSelectedIcon;
    }

    @Override
    public boolean equals(Object obj) {
        if(this==obj){
            return true;
        }
        if(!(obj instanceof TabItem)){
            return false;
        }
        TabItem item=(TabItem)obj;
        return selectedIcon==item.selectedIcon&&unSelectedIcon==item.unSelectedIcon&&title.equals(item.title);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal items share a hash. The
        // fields are public, so changing one after storing the item in a hash-based collection
        // makes it unfindable there.
        return Objects.hash(title, selectedIcon, unSelectedIcon);
    }
}
