/*
 * Pairs a class id and name with a Fragment instance, using plain setters and getters and no
 * Parcel support.
 */
package app.bean;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class ClassTab implements Serializable {
    /**
     * classId can be set but has no getter here.
     */
    private String classId, className;
    private Fragment fragment;

    public String getClassName() {
        return className;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
