/*
 * Plain holder for a library's id, name, labels and checked flag; setLabelList stores the caller's
 * list itself, so later changes to that list show through getLabelList.
 */
package app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A video library with its labels; the checked one is shown.
 */
public class CategoryBean2 {
    private String id;
    private String name;
    private List<LabelBean> labelList;
    /**
     * False until setChecked is called.
     */
    private boolean checked;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LabelBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelBean> labelList) {
        this.labelList = labelList;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
