/*
 * Pairs a Fragment with its title so a tabbed screen can show the title and host the fragment. It
 * only holds the two references and does no copying.
 */
package app.bean;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class FragmentTab implements Serializable {
    private String fragmentTitle;
    private Fragment fragment;

    public Fragment getFragment() {
        return fragment;
    }

    public String getFragmentTitle() {
        return fragmentTitle;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setFragmentTitle(String fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
    }
}
